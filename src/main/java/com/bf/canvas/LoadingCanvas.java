/*
 * Shows a loading screen while a background task prepares the next canvas, which
 * LoadingCanvas.status names (LOGO, MENU or GAME). run calls updateProgress. While the activity's
 * isLoading flag is set, it raises targetProgress by 9 plus T.getRandom(2) every 1.5 seconds. Once
 * loading ends it sets the target to 100. paint moves the shown progress toward the target and
 * draws the bar images, a rotating image and a scrolling tip. When loading is done and progress
 * reaches 100, updateProgress asks the activity to show the loaded canvas.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.main.BFFAActivity;
import com.bf.tool.GameData;
import com.bf.tool.StrData;

import java.util.ArrayList;

public class LoadingCanvas extends ICanvas {
	public final String LOGKEY = "LoadingCanvas";
	
	/**
	 * Static so that the activity can set it and loadCanvasData can read it to pick which canvas
	 * to load.
	 */
	public static int status;
    public static final int NONE = 0;
    public static final int LOGO = 1;
    public static final int MENU = 2;
    public static final int GAME = 3;
    
    public LoadingCanvas() {
        // 加载动画资源
        loadImages();
        // The constructor reads no frame state; angle, status and the image lists are set up here
        // once per instance.
        resetAngle();
        status = NONE;
    }

    private int[] imageIds = {2, 3, 4, 5, 6};
    
    private int[] extraIds = {1};
    
    private ArrayList<Integer> imageIdList = new ArrayList<Integer>();
    private ArrayList<Integer> extraIdList = new ArrayList<Integer>();
    
    private void loadImages() {
    	imageIdList.clear();
    	extraIdList.clear();
        for (int imageId : imageIds) {
        	imageIdList.add(imageId);
        }
        for(int extraId:extraIds){
        	extraIdList.add(extraId);
        }
        Pic.loadImage(imageIdList, extraIdList);
    }
    
    int angle;
    private void resetAngle()
    {
    	angle=0;
    }
    
    /**
     * lastTick is not reset by show(). So the first step of a new load comes once 1500 ms have
     * passed since the last step of any earlier load, and on the first load it comes at once.
     */
    private long now ;
    private long lastTick;
    private int targetProgress = 0;
    private int progress = 0;
    private int maxProgress = 100;
    /**
     * Called from show(), so each load starts the bar at 0.
     */
    private void resetProgress() {
    	targetProgress = 0;
    	progress = 0;
    }
    
    private int stepDelayMs=1500;
    private void updateProgress() {
    			// The switch needs loading to have ended and paint to have moved progress to
    			// exactly 100, so the next canvas appears only after the bar is full.
    			if(!BFFAActivity.bffa.isLoading&&progress==maxProgress)
    			{   
    				switch(status)
    				{
    					case LoadingCanvas.LOGO:
    						BFFAActivity.bffa.showLoadedLogo();
    						
    						break;
    					case LoadingCanvas.MENU:
    						BFFAActivity.bffa.showLoadedMenu();	
    						break;
    					case LoadingCanvas.GAME:
    						BFFAActivity.bffa.showLoadedGame();
    						break;
    				}
    			}
    	// Example: while loading, a target of 90 passes the check (90 <= 90) and steps to 99 or
    	// more. At 91 or above, no more steps come until loading ends.
    	if(!BFFAActivity.bffa.isLoading)
    		targetProgress = maxProgress;
    	else if (targetProgress <= maxProgress - 10) {
    		now=System.currentTimeMillis();
    		// Steps are spaced by 1500 ms of wall time, whatever the frame rate.
    		if((now-lastTick)>=stepDelayMs){
    			lastTick=now;
    			
            // 模拟加载进度增加
            targetProgress =targetProgress+9 + T.getRandom(2);
            }
        }
    }

   
    
    @Override
    public void keyAction() {
        // 加载过程中不响应按键
    }

    @Override
    public void run() {
        updateProgress();
    }

    @Override
    public void runThread() {
        // 无需处理
    }

    @Override
    public void show() {
        // The progress reset comes before super.show(), so the first frame drawn starts from 0.
        resetProgress();
        super.show();
    }
    
    /**
     * The tip is chosen once per instance, and again each time the text has scrolled fully off the
     * left edge.
     */
    int tipIndex  = T.getRandom(StrData.tip.length);
    
    int textX=w_fixed;
    int textY=20;
    @Override
    public void paint(Canvas canvas, Paint pt) {

    	pt.setColor(Color.rgb(0, 255, 0));
        canvas.drawText(""+progress, 20, 20, pt);

        // Example: with the target at 100 and progress at 93, the gap is 7, so progress gains 5 to
        // reach 98, then 1 twice to reach 100. It never passes the target. While loading, the
        // target stays below 100, so progress climbs by 1 each frame.
        if(progress<targetProgress)
    	{
    		if(targetProgress-progress>=5&&targetProgress==maxProgress){
    			progress +=5;
    		}
    		else{
    			progress++;
    		}
    	}
        
        T.TP.paintImage(canvas,pt, Pic.imageSrcs(1), w_fixed/2, h_fixed/2, 0);
        T.TP.paintImage(canvas,pt, Pic.imageSrcs(5), w_fixed/2, h_fixed/2, 0);
        T.TP.paintNumberX(canvas, pt, Pic.imageSrcs(2), progress, 412, 244, -5, 4);
        T.TP.paintImage(canvas, pt, Pic.imageSrcs(3), 424, 245, 0);
        T.TP.paintImage(canvas, pt, Pic.imageSrcs(6), 389, 428, 0);
        // save and restore around setMatrix keep the rotation from affecting anything drawn later.
        canvas.save();
        Matrix m=new Matrix();
        // Rotates by angle degrees about the screen centre. angle grows by 10 each frame and wraps
        // at 360, one full turn every 36 frames.
        m.setRotate(angle, w_fixed/2, h_fixed/2);
        canvas.setMatrix(m);
        T.TP.paintImage(canvas, pt, Pic.imageSrcs(4), 357, 236, 0);
        canvas.restore();
        angle+=10;
        if(angle>=360){
        	angle=0;
        }
        
        T.FG.drawString(canvas, pt, StrData.friend+StrData.tip[tipIndex], textX, textY, 5,
    			GameData.fontColorI, GameData.fontColorO);
        // The tip moves left 5 units each frame and restarts at the right edge once its whole
        // width has passed x = 0.
        textX-=5;
        if(textX<=-T.FG.stringWidth(pt, StrData.friend+StrData.tip[tipIndex])){
        	textX=w_fixed;
        	tipIndex  = T.getRandom(StrData.tip.length);
        }
        pt.setColor(Color.rgb(0, 255, 0));
    	switch(status)
        {
            case LOGO:
                break;
            case MENU:
            	
                break;
            case GAME:
                
                break;
        }
    }
}
