/*
 * Holds game-wide settings as static fields: two sound switches and an image id array that can
 * change at run time, plus fixed values for frame rate, feature switches, font metrics, screen
 * size and an asset list. The final primitive and String fields are compile-time constants, which
 * Java copies into each class that reads them, so changing one means rebuilding those classes too.
 */
package com.bf.status;

public class PS{
    /**
     * Not final, so code may switch these while running; both start off.
     */
    public static boolean IS_SoundAU = false;
    public static boolean IS_SoundMU = false;
    /**
     * Target frames per second; at 30 a frame lasts about 33 ms.
     */
    final public static int gameFPS = 30;
    final public static boolean IS_BTOOTH = false;
    final public static boolean IS_OPENSENSOR = true;
    final public static boolean IS_PLAYLOGOVIDEO = false;
    final public static boolean IS_DEBUG = false;
    final public static boolean IS_LOADDEFFONT = false;
    final public static boolean IS_LOADFONT = false;
    final public static boolean IS_LOADSPXDB = false;
    final public static String DBKEY = "hjfb";
    /**
     * Font size, with the small offsets and line width that follow, given as plain integers; how
     * they are applied is left to the code that reads them.
     */
    final public static int FONTSIZE = 25;
    final public static boolean IS_ADATOUCHPOINT = true;
    final public static int FONT_OFFSETH=2;
    final public static int FONT_OFFSETW=1;
    final public static int FONT_LINEW = 1;
    final public static int screenType =1;
    /**
     * Not final, so both the reference and the array contents can be changed at run time.
     */
    public static int[] imageSrcsNoDis={1,2,3,4,5,6};
    /**
     * Entries come in pairs: a file name ending in .jpg or .png, then a string of digits, so code
     * walking the list must step by two and read the second item of each pair as text.
     */
    final public static String[] picEnData = { "0.jpg","41677","1.jpg","41677","10.png","1889","100.png","7198","101.png","15164","102.png","6553","103.png","1087","104.png","1986","105.png","13676","106.png","11980","107.png","8342","108.png","65715","109.png","11830","11.png","2224","110.png","17554","111.png","5087","112.png","6977","113.png","185223","114.png","7597","115.png","485","116.jpg","73641","117.png","735","118.png","1098","119.png","154","12.png","1785","120.png","92","121.png","89","122.png","2695","123.png","2619","124.png","2476","125.png","5861","126.png","6021","127.jpg","43239","128.png","45704","129.png","38313","13.jpg","182633","130.png","31172","131.png","28070","132.png","23119","133.png","8382","134.png","1332","135.png","982","14.png","5625","15.png","3747","157.png","15769","158.png","13343","159.png","14942","16.png","2931","160.png","12828","161.png","27078","162.png","23095","163.png","22081","164.png","30150","165.png","12848","166.png","16442","167.png","13847","168.png","17568","169.png","16574","17.png","3464","170.png","20919","18.png","30547","19.png","1685","2.png","9770","20.jpg","19437","204.png","3709","205.png","8477","206.png","5090","207.png","3678","208.png","4514","209.jpg","63970","21.png","70771","210.png","55177","211.png","39064","212.png","16069","213.png","48135","214.png","94153","215.png","2726","216.jpg","146232","216.png","59060","217.jpg","63970","217.png","33670","218.png","147769","219.png","76338","22.png","11838","220.png","39383","221.png","151204","222.png","49952","223.png","59060","224.jpg","62650","225.png","65691","226.png","7304","227.png","45465","228.png","59097","229.png","12649","23.png","10794","230.png","71644","231.png","40997","232.png","37629","233.png","32353","234.jpg","71568","235.png","271109","236.png","21955","237.png","6999","238.png","25244","239.png","19686","24.png","10880","240.png","31770","241.png","14169","25.png","8832","26.png","9147","27.jpg","65585","28.png","1720","29.png","1527","3.png","1529","30.png","1867","31.png","1637","32.jpg","19664","33.jpg","30788","34.jpg","21406","35.jpg","21939","36.jpg","19664","37.jpg","30672","38.jpg","21406","39.jpg","21939","4.png","7123","40.png","2140","41.png","2239","42.png","844","43.png","1762","44.png","200859","45.png","4503","46.png","2474","47.png","16436","48.jpg","77734","49.png","578","5.png","115629","50.png","570","51.png","1359","52.png","587","53.png","600","54.png","24464","55.png","21239","56.png","24217","57.png","24150","58.png","23256","59.png","28086","6.png","10127","60.png","31917","61.png","29163","62.png","20481","63.png","32589","64.png","38265","65.png","29334","66.png","30464","67.png","31135","68.png","24081","69.png","17106","7.png","9971","70.png","35496","71.png","29148","72.png","31121","73.png","25629","74.png","1586","75.png","6875","76.png","1321","77.png","1294","78.png","878","79.png","796","8.png","10897","80.png","195385","81.png","4646","82.png","3072","83.png","3627","84.png","450","85.png","12768","86.png","3584","87.png","3523","88.png","712","89.png","3231","9.png","55439","90.png","1731","91.png","9932","92.png","2817","93.png","9840","94.png","9009","95.png","54432","96.png","419","97.png","442","98.png","6295","99.png","151","1005.png","14276","1006.png","1793","1007.png","2089","1011.png","4190","1012.png","22315","1013.png","75895","1014.png","313","1015.png","62675","1016.png","8430","1017.png","113701","1018.png","5319","1019.png","1954","1020.png","8470","1021.png","1904","1022.png","125531","1023.png","5974","1024.png","1929","1025.png","2013","1026.png","3078","1027.png","172","1028.png","458","1029.png","123335","1030.png","113615","1031.png","4974","1032.png","117374" };
    public static final int picEnStatus = 0;
    /**
     * Fixed logical screen size of 800 by 480, a 5:3 landscape ratio.
     */
    public static final int screenw = 800;
    public static final int screenh = 480;
    /**
     * Has an empty body, so calling it has no effect.
     */
    public static  void initDebug(){
    }
}
