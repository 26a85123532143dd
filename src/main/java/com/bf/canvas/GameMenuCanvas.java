/*
 * Hosts one menu screen at a time, picked from GS.MENU, in the same way GameCanvas hosts game
 * modes. loadingData disposes the current menu and builds the chosen one. Key handling, run,
 * runThread, paint and successful purchase results are passed to that menu. paint clears the
 * PreData offscreen canvas to black, lets the menu draw there, then copies the bitmap to the
 * screen at its centre. showGame and showMenu set the global selector before asking the activity
 * to load the target.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.bf.main.BFFAActivity;
import com.bf.canvasSun.menu.Menu;
import com.bf.canvasSun.menu.MenuMain;
import com.bf.canvasSun.menu.MenuMap;
import com.bf.canvasSun.menu.MenuShop;
import com.bf.canvasSun.menu.MenuLevel;
import com.bf.status.GS;
import com.bf.sunData.PreData;

public class GameMenuCanvas extends ICanvas
{
	public final String LOGKEY = "GameMenuCanvas";
	Menu menu;

	public static void showGame(int gameType)
	{
		// GS.GAME must be set before showGameCanvas, whose load thread reads it through
		// GameCanvas.loadingData.
		GS.GAME = gameType;
		BFFAActivity.bffa.showGameCanvas();
		
	}
	public static void showMenu(int menuType)
	{
		GS.MENU = menuType;
		BFFAActivity.bffa.showGameMenuCanvas();
	}
	
	public void disposeData()
	{
		// menu is null on the first load, before any menu has been built.
		if(menu!=null)menu.disposeData();
	}
	
	@Override
	public void keyAction()
	{
		menu.keyAction();
	}
	
	/**
	 * The old menu is disposed first. GS.MENU values 0-3 map to MenuMain-MenuLevel.
	 */
	public void loadingData()
	{
		disposeData();
		switch(GS.MENU)
		{
			case 0	:	menu = new MenuMain(); 		break;
			case 1	:	menu = new MenuMap(); 		break;
			case 2	:	menu = new MenuShop(); 		break;
			case 3	:	menu = new MenuLevel();				break;
		}
		menu.loadingData();
	}
	
	public void buyResult(int result) {
		// Only a successful result (1) reaches the menu; other values are dropped.
		if(1==result){
			if(menu!=null)
			menu.buyResult(1);
		}
	}
	
	@Override
	public void paint(Canvas canvas, Paint myPaint)
	{
		myPaint.setColor(Color.BLACK);
    	myPaint.setStyle(Style.FILL);
    	// The black fill clears the previous frame from the shared offscreen canvas.
    	PreData.pd.getCanvas().drawRect(0, 0, ICanvas.w_fixed, ICanvas.h_fixed, myPaint);
		menu.paint(PreData.pd.getCanvas(), myPaint);
			
		T.TP.paintImage(canvas,myPaint,PreData.pd.getBitmap(),ICanvas.w_fixed/2,ICanvas.h_fixed/2,0);
		
	}
	
	@Override
	public void run()
	{
		menu.run();
	}
	
	@Override
	public void runThread()
	{
		menu.runThread();
	}
}
