/*
 * Runs a mode-and-layer selection screen over the shared selection in PreData.pd and the saved
 * progress in DB.db. loadingData loads images and then builds the cached state: the mode hit
 * boxes, the summed star total and the unlocked flag. keyAction routes each touch to the first hit
 * area released. That can change the mode or layer, open a purchase overlay, start play or switch
 * menus. run scrolls a title strip and paint draws the whole screen. checkUnlocked must be rerun
 * whenever the mode, the layer or the star grid changes, and buyResult adds one star after a
 * successful purchase.
 */
package com.bf.canvasSun.menu;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.canvas.GameMenuCanvas;
import com.bf.db.DB;
import com.bf.sunData.MenuData;
import com.bf.sunData.PicData;
import com.bf.sunData.PreData;
import com.bf.tool.StrData;
import com.bf.tool.UIB;
import com.wangame.fengbao.MyBilling;
import com.wangame.fengbao.MyOnlyData;

import java.util.ArrayList;

/**
 * Mode and map screen: picks the mode and layer, shows the layer's info, and handles the gift-pack
 * purchase overlay.
 */
public class MenuMap extends Menu{

	/**
	 * 选关页面：模式和关卡的选择，以及关卡信息的显示
	 */
	public final String LOGKEY = "MenuMap";
	/**
	 * When true, paintMain and paintDegree draw scaled layers, with zoomScale starting at 0.6 and
	 * growing by 0.1 per paintMain call until it is clamped at 1.
	 */
	private boolean zooming;
	private float zoomScale;
	private int scrollX;
	/**
	 * Ids loaded into loadedImageIds by loadImages and released through disposeData.
	 */
	private int[] imageIds = new int[]{18,19,31,43,74,109,
			1011,1012,1013,1014,1015,1016,1017,1018,1019,
			1020,1021,1022,1023,1024,1025,
			1029,1030,1031,1032,1007};
	private int[] subImageIds = new int[]{20,27};
	private ArrayList<Integer> loadedImageIds = new ArrayList<Integer>();
	private ArrayList<Integer> loadedLayerIds = new ArrayList<Integer>();
	/**
	 * One row per mode holding centre x, centre y, width 160 and height 66; pickMode treats each
	 * row as a centred rectangle.
	 */
	private int[][] modeRects = new int[3][4];
	/**
	 * Centre x, centre y, width and height shared by the layer image, the lock overlay, the title
	 * clip and the tb_s hit area.
	 */
	private int[] layoutRect = new int[]{281,248,412,254};
	/**
	 * Cached checkUnlocked result; enterGame does nothing while it is false.
	 */
	private boolean unlocked;
	/**
	 * Sum of every cell in DB.db.getStars(), recomputed by initLayout.
	 */
	private int starCount;
	private boolean showPromo;
	private int apkState;

	public void initData() {
		showPromo = false;
		isYXFree = MyOnlyData.myonlydata.getIsFree();
		apkState = MyOnlyData.myonlydata.getMyApkSta();
		zoomScale = 0.6f;
		zooming = false;
		if(1==apkState){
			
		}
		resetCanvas();
		initLayout();
	}

	@Override
	public void buyResult(int tag) {
		// Only tag 1 grants anything. The scan runs row by row and adds one star to the first cell
		// below 3. Because isEnough is set just before the check, it always stops after that
		// single increment. With row 0 all at 3 and row 1 as [3,2,...], row 1 column 1 becomes 3
		// and the scan ends.
		if(1==tag){
			UIB.uib.refUIB();
			showPromo = false;
			starCount = 0;
			boolean isEnough = false;
			exitSearchStar: for(int i=0; i<DB.db.getStars().length; i++){
				for(int j=0; j<DB.db.getStars()[i].length; j++){
					int temp = DB.db.getStars()[i][j];
					if(temp>=3) continue;
					DB.db.getStars()[i][j] = temp+1;
					isEnough = true;
					// Filling column 9 also advances the saved layer, unless it is already 7.
					if(9==j&&7 != DB.db.getLayer()){
						DB.db.setLayer(DB.db.getLayer()+1);
						break exitSearchStar;
					}
					if(isEnough){
						break exitSearchStar;
					}
				}
			}
			// Recomputes starCount and unlocked from the changed grid before saving.
			initLayout();
			DB.db.saveDB();
		}
	}
	
	@Override
	public void runThread() {}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}
	
	@Override
	public void run() {//updata
		scrollTitle();
	}
	
	@Override
	public void paintDebug(Canvas canvas, Paint paint) {
		UIB.uib.tb_u.drawDebugBounds(canvas, paint);
		UIB.uib.tb_l.drawDebugBounds(canvas, paint);
		UIB.uib.tb_r.drawDebugBounds(canvas, paint);
		UIB.uib.tb_s.drawDebugBounds(canvas, paint);
		UIB.uib.tbsr.drawDebugBounds(canvas, paint);
		UIB.uib.tbsl.drawDebugBounds(canvas, paint);
	}

	@Override
	public void disposeData() {
		Pic.disImage(loadedImageIds, loadedLayerIds);
	}

	@Override
	public void keyAction() {
		super.keyAction();
		// While the overlay is open, only its own buttons respond.
		if(showPromo){
			dianjiLibao();
		}else{
			// Hit areas are checked in a fixed order, and the first one released wins; later areas
			// are not even updated on that touch. This one sits over image 1007 drawn at 458,435
			// and opens the overlay.
			UIB.uib.tb_d.setBounds(460, 435, 40, 40);
			UIB.uib.tb_d.updateTracking(mPoint);
			if(UIB.uib.tb_d.isJustReleased()){
				showPromo = true;
			}else{
				// Full-width strip covering y 0 to 98; pickMode then decides which mode box holds
				// the touch.
				UIB.uib.tb_u.setBounds(w_fixed/2, 49, w_fixed, 98);
				UIB.uib.tb_u.updateTracking(mPoint);
				if(UIB.uib.tb_u.isJustReleased()){
					pickMode();
				}else{
					// The left and right areas step the layer by one in each direction.
					UIB.uib.tb_l.setBounds(37, 238, 73, 142);
					UIB.uib.tb_l.updateTracking(mPoint);
					if(UIB.uib.tb_l.isJustReleased()){
						changeLayer(-1);
					}else{
						UIB.uib.tb_r.setBounds(525, 238, 73, 142);
						UIB.uib.tb_r.updateTracking(mPoint);
						if(UIB.uib.tb_r.isJustReleased()){
							changeLayer(1);
						}else{
							// The layer panel itself starts the selected layer.
							UIB.uib.tb_s.setBounds(layoutRect[0], layoutRect[1], layoutRect[2], layoutRect[3]);
							UIB.uib.tb_s.updateTracking(mPoint);
							if(UIB.uib.tb_s.isJustReleased()){
								enterGame();
							}else{
								UIB.uib.tbsl.setBounds(85, 451, 240, 140);
								UIB.uib.tbsl.updateTracking(mPoint);
								if(UIB.uib.tbsl.isJustReleased()){
									GameMenuCanvas.showMenu(0);
								}else{
									UIB.uib.tbsr.setBounds(716, 451, 240, 140);
									UIB.uib.tbsr.updateTracking(mPoint);
									if(UIB.uib.tbsr.isJustReleased()){
										GameMenuCanvas.showMenu(2);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void			paintStatus(Canvas canvas, Paint paint){
		paintStatus_0(canvas, paint);
		paintStatus_1(canvas, paint);
	}

	/**
	 * Draws the background, the mode tabs, the selected mode's label, the layer image, the lock or
	 * unlock overlay, the clipped scrolling title and the total star digits, in that order.
	 */
	private void paintMain(Canvas canvas, Paint paint){
		if(zooming){
			zoomScale += 0.1;
			if(zoomScale>=1) zoomScale=1;
			Matrix st =new Matrix();
			st.setScale(zoomScale, zoomScale, w_fixed/2, h_fixed/2);
			canvas.setMatrix(st);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(27), w_fixed/2, h_fixed/2, 0);
			canvas.restore();
		}else{
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(27), w_fixed/2, h_fixed/2, 0);
		}
		
		for(int i=0; i<modeRects.length; i++){
			// Passes 1 for the currently selected mode and 0 for the others.
			T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(PicData.modeP1[i]), modeRects[i][0], modeRects[i][1], (i==PreData.pd.getMode())?1:0, 2, 0);
		}
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(PicData.modeP2[PreData.pd.getMode()]), MenuData.mode[PreData.pd.getMode()][0], MenuData.mode[PreData.pd.getMode()][1], 0);
		// Mode 2 has no per-layer image, so image 20 stands in for every layer.
		if(PreData.pd.getMode()!=2){
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(PicData.modeLayer[PreData.pd.getLayer()]), layoutRect[0], layoutRect[1], 0);
		}else{
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(20), layoutRect[0], layoutRect[1], 0);
		}
		if(!unlocked){
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(74), layoutRect[0], layoutRect[1], 0);
		}else{
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(109), layoutRect[0], layoutRect[1], 0);
		}
		canvas.save();
		// With layoutRect {281,248,412,254} the clip spans x 75 to 487 and y 121 to 375, so the
		// title only shows inside the panel.
		canvas.clipRect(layoutRect[0]-layoutRect[2]/2, layoutRect[1]-layoutRect[3]/2, layoutRect[0]+layoutRect[2]/2, layoutRect[1]+layoutRect[3]/2);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(18), scrollX, layoutRect[1],0);
		canvas.restore();
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(43), starCount, 376+9, 428+11, 0, 3);
	}
	
	/**
	 * The icon count comes from MenuData.degree indexed by mode and by layer, or by 0 in mode 2.
	 * Two text lines and a text box come from StrData.menuTea with the same indexing.
	 */
	public void paintDegree(Canvas canvas, Paint paint){//绘制完成进度
		for(int i=0; i<MenuData.degree[PreData.pd.getMode()][PreData.pd.getMode()<2?PreData.pd.getLayer():0]; i++)
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(19), 647+9+28*i, 154+11, 0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(19), 647+9, 176+11, 0);
		// Shows the star requirement from getStar next to the second icon.
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(31), getStar(), 672, 181+11, -5, 3);
		paint.setColor(0xffffffff);
		int i = (PreData.pd.getMode()!=2)?PreData.pd.getLayer():0;
		paint.setTextSize(15);
		T.FG.drawString(canvas, paint, StrData.menuTea[PreData.pd.getMode()][i][0], 672+14, 203+11, 3);
		T.FG.drawString(canvas, paint, StrData.menuTea[PreData.pd.getMode()][i][1], 672+14, 226+11, 3);
		paint.setTextSize(18);
		T.TS.drawTextBox(canvas, paint, StrData.menuTea[PreData.pd.getMode()][i][2], 583+14, 271+11, 146, 60, 0);
		paint.setTextSize(25);
		canvas.save();
		if(zooming){
			Matrix st =new Matrix();
			st.setScale(zoomScale, zoomScale, 400.0f, 240.0f);
			canvas.setMatrix(st);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1015), 400, 240, 0);
			canvas.restore();
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1012), 400, 110, 0);
			if(1==apkState){
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1023), 400, 100, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1022), 400, 250, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1016), 400, 365, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1024), 710, 470, 0);
			}
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1014), 575, 145, 0);
		}
		// Icon for the overlay button whose hit area keyAction places at 460,435.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(1007), 458, 435, 0);
		// Overlay images line up with dianjiLibao's close area at 575,145 and buy area at 400,365.
		if(showPromo){
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1032), 400, 240, 0);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1014), 575, 145, 0);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1020), 400, 365, 0);
		}
	}
	
	/**
	 * Mode 0 needs no stars, mode 1 uses the per-layer table and mode 2 a single value. Any other
	 * mode yields -1.
	 */
	public int getStar(){
		int reStar = -1;
		switch(PreData.pd.getMode()){
		case 0:reStar = 0;break;
		case 1:reStar = MenuData.star1[PreData.pd.getLayer()];break;
		case 2:reStar = MenuData.star2;break;
		default:break;
		}
		return reStar;
	}

	@Override
	public void			paintStatus_0(Canvas canvas, Paint paint){}

	@Override
	public void			paintStatus_1(Canvas canvas, Paint paint){
		paintMain(canvas, paint);
		paintDegree(canvas, paint);
	}
	
	@Override
	public void			paintTest(Canvas canvas, Paint paint){}
	
	private void resetCanvas(){
		super.initCS();
	}

	/**
	 * Ignored in mode 2. The result is clamped to layers 0 to 7, so moving right from layer 7
	 * gives 8, which is reset to 7.
	 */
	private void changeLayer(int i){
		if(PreData.pd.getMode()!=2){
			PreData.pd.setLayer(PreData.pd.getLayer()+i);
			if(PreData.pd.getLayer()<0) PreData.pd.setLayer(0);
			if(PreData.pd.getLayer()>=8) PreData.pd.setLayer(7);
			unlocked = checkUnlocked();
		}
	}

	private void initLayout(){
		for(int i=0; i<modeRects.length; i++){
			modeRects[i][0] = MenuData.mode[i][0];
			modeRects[i][1] = MenuData.mode[i][1];
			modeRects[i][2] = 160;
			modeRects[i][3] = 66;
		}
		// Starting value used again by scrollTitle: the clip's left edge minus half the title
		// image width.
		scrollX = (layoutRect[0]-layoutRect[2]/2)-Pic.imageSrcs(18).getWidth()/2;
		starCount = 0;
		for(int i=0; i<DB.db.getStars().length; i++){
			for(int j=0; j<DB.db.getStars()[i].length; j++){
				starCount +=DB.db.getStars()[i][j];
			}
		}
		unlocked = checkUnlocked();
	}
	
	/**
	 * Mode 0 needs the saved layer to reach the selected one, for example saved 2 and selected 3
	 * gives locked. Mode 1 also needs starCount to meet star1 for that layer, and mode 2 needs
	 * only starCount to meet star2. It relies on starCount already being current.
	 */
	private boolean checkUnlocked(){
		switch(PreData.pd.getMode()){
		case 0:
			return DB.db.getLayer()>=+PreData.pd.getLayer();
		case 1:
			return DB.db.getLayer()>=PreData.pd.getLayer()&&starCount>=MenuData.star1[PreData.pd.getLayer()];
		case 2:
			return starCount>=MenuData.star2;
		}
		return false;
	}
	
	/**
	 * Tests the touch point as a 1x1 rectangle against each centred mode box; a touch outside all
	 * of them leaves the mode unchanged.
	 */
	private void pickMode(){
		for(int i=0; i<modeRects.length; i++){
			if(T.TM.isRectCollide(modeRects[i][0]-modeRects[i][2]/2, modeRects[i][1]-modeRects[i][3]/2, modeRects[i][2], modeRects[i][3], csX, csY, 1, 1)){
				PreData.pd.setMode(i);
				unlocked = checkUnlocked();
				return;
			}
		}
	}
	
	public void dianjiLibao(){
		// A release on the close area hides the overlay without buying.
		UIB.uib.tb_u.setBounds(575, 145, 40, 40);
		UIB.uib.tb_u.updateTracking(mPoint);
		if(UIB.uib.tb_u.isJustReleased()){
			UIB.uib.refUIB();
			showPromo = false;
		}else{
			UIB.uib.tbsr.setBounds(400, 365, 130, 60);
			UIB.uib.tbsr.updateTracking(mPoint);
			if(UIB.uib.tbsr.isJustReleased()){
				// Order 3 is placed only when at least one star cell is still 0; the result comes
				// back through buyResult.
				boolean aime = false;
				exitS:for(int i=0; i<DB.db.getStars().length; i++){
					for(int j=0; j<DB.db.getStars()[i].length; j++){
						if(DB.db.getStars()[i][j]==0){
							aime = true;
							break exitS;
						}
					}
				}
				if(aime){
					MyBilling.mybilling.order(3);
				}
			}
		}
		return;
	}
	
	private void enterGame(){
		// In mode 0 it calls setBitmapT and opens menu 3; other modes start the game directly.
		if(unlocked){
			if(PreData.pd.getMode()==0){
				PreData.pd.setBitmapT();
				GameMenuCanvas.showMenu(3);
			}else{
				GameMenuCanvas.showGame(0);
			}
		}
	}
	
	private void scrollTitle(){
		// Moves 5 pixels per run call. Once past the clip's right edge plus half the image width,
		// it wraps back to the start value set in initLayout.
		scrollX+=5;
		if(scrollX>((layoutRect[0]+layoutRect[2]/2)+Pic.imageSrcs(18).getWidth()/2)) scrollX=(layoutRect[0]-layoutRect[2]/2)-Pic.imageSrcs(18).getWidth()/2;
	}

	@Override
	public void loadingData() {
		// Images must load before initData, because initLayout reads the width of image 18.
		loadImages();
		initData();
		UIB.uib.refUIB();
	}
	
	private void loadImages(){
		// Clearing first keeps repeated loads from duplicating ids. disposeData frees these same
		// lists.
		loadedImageIds.clear();
		loadedLayerIds.clear();
		for(int i : imageIds){
			loadedImageIds.add(new Integer(i));
		}
		for(int i : subImageIds){
			loadedLayerIds.add(new Integer(i));
		}
		// The mode tab and label images join the image list, while the modeLayer ids join
		// subImageIds in the layer list.
		for(int i : PicData.modeP1){
			loadedImageIds.add(new Integer(i));
		}
		for(int i : PicData.modeP2){
			loadedImageIds.add(new Integer(i));
		}
		for(int i : PicData.modeLayer){
			loadedLayerIds.add(new Integer(i));
		}
		Pic.loadImage(loadedImageIds, loadedLayerIds);
	}
}
