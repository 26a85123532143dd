/*
 * Static game text: a tip prefix and four tips, per-mode level briefings, equipment stat strings
 * and two head labels. Each field is public and static, and all but about are non-final, so any
 * code can reassign them or edit their elements.
 */
package com.bf.tool;

public class StrData {
	public static final String about = "";

	public static String friend="友情提示:";
    /**
     * Four tips, indexes 0 to 3: buy armor before guns, the shield blocks all damage for a while,
     * enemies may drop items you shoot to collect, and a strong single-shot pistol scores higher
     * at more risk.
     */
    public static String[] tip={"在你有钱买枪的同时,千万别忘记防弹衣更为重要.","购买护盾后,开启护盾可以在一定时间内抵挡敌人的全部伤害.","敌人死亡时,有一定的概率掉落道具,射击道具即可获得该道具.","高威力的单发手枪,更适合打出高分,当然,你的危险也会增加."};



    // Per mode, per level: {weapon, armor, description}
    public static String[][][] menuTea={
	    		 {{"M17-P","ME Armor","卡安特生物工厂遭袭,恐怖分子占据了整个工厂!"},
	    	      {"SA5","ME Armor","北方工业区的一场歼灭战,小心敌人从天而降!"},
	    	      {"G13-A","BV Armor","阵地战,不要畏惧敌人的猛烈攻势!"},
	    	      {"B-M4","BV Armor","据悉,大量的恐怖分子占领了伊萨德城区!"},
	    	      {"AWP","Iron-17","再次遭遇,不能后退!"},
	    	      {"M141-01","Iron-17","北方工业歼灭战的极难模式!注意你的防弹衣!"},
	    	      {"T-301A","Iron-17","阿德兰阵地战极难模式,你装备护盾了吗？"},
	    	      {"S1-A","GA—X","充足的弹药,坚实的防具,还有你的护盾!"}
	    	    },
	    	    {
	    	      {"G13-A","ME Armor","生存模式下,敌人无限,坚持时间越久,收益越高!"},
	    	      {"B-M4","BV Armor","生存模式下,敌人无限,坚持时间越久,收益越高!"},
	    	      {"AWP","BV Armor","生存模式下,敌人无限,坚持时间越久,收益越高!"},
	    	      {"M141-01","BV Armor","生存模式下,敌人无限,坚持时间越久,收益越高!"},
	    	      {"T-301A","Iron-17","生存模式下,敌人无限,坚持时间越久,收益越高!"},
	    	      {"S1-A","Iron-17","生存模式下,敌人无限,坚持时间越久,收益越高!"},
                  {"S1-B","Iron-17","生存模式下,敌人无限,坚持时间越久,收益越高!"},
                  {"SP1-X","Iron-17","生存模式下,敌人无限,坚持时间越久,收益越高!"}
	    	    },
	    	    {{"SP1-X","GA—X","专门训练神枪手的基地,绝对没有危险."}}
    	    };
    	    	
    
    /**
     * Outer index selects a group: 0 holds 4 sidearms, 1 holds 10 main weapons, 2 holds 2 shields,
     * 3 holds 4 armors. Inside each string, fields are joined by '*' and each field is
     * label:value, so the SA5 entry holds 5 fields.
     */
    public static String[][] weapInfo={
    		{"副手武器:A50*攻击:3*射速:1*命中:1*弹夹:4/4",
    				"副手武器:D-Eagle*攻击:8*射速:1*命中:15*弹夹:4/4",
    				"副手武器:M93R*攻击:8*射速:1*命中:10*弹夹:4/4",
    				"副手武器:Colt-A*攻击:15*射速:1*命中:20*弹夹:4/4"},
    		{"主手武器:M17-P*攻击:5*射速:4*命中:30*弹夹:30/150",
    				"主手武器:SA5*攻击:7*射速:4*命中:30*弹夹:50/250",
    				"主手武器:G13-A*攻击:8*射速:4*命中:45*弹夹:30/150",
    				"主手武器:B-M4*攻击:10*射速:4*命中:35*弹夹:8/40",
    				"主手武器:AWP*攻击:10*射速:4*命中:50*弹夹:10/50",
    				"主手武器:M141-01*攻击:10*射速:5*命中:45*弹夹:30/150",
    				"主手武器:T-301A*攻击:12*射速:5*命中:25*弹夹:30/150",
    				"主手武器:S1-A*攻击:8*射速:6*命中:45*弹夹:100/500",
    				"主手武器:S1-B*攻击:15*射速:6*命中:45*弹夹:30/150",
    				"主手武器:SP1-X*攻击:18*射速:6*命中:50*弹夹:10/500"},
    	    {"护盾:GT-13A*防御时间:2秒*防御间隔:20秒*电量:200点",
    	    		"护盾:GT-13B*防御时间:4秒*防御间隔:25秒*电量:300点"},
    	    {"防弹衣:ME Armor*耐久:100*防御率:10",
    	    		"防弹衣:BV Armor*耐久:150*防御率:20",
    	    		"防弹衣:Iron-17*耐久:200*防御率:30",
    	    		"防弹衣:GA—X*耐久:250*防御率:50"}
    	};
    	
    
    /**
     * Two labels: headshot, and money minus 50.
     */
    public static String[] head={
    		"爆头","金钱-50"
    };
   
}
