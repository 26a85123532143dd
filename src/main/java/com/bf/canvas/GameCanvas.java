/*
 * Hosts one game mode at a time, picked from GS.GAME when loadingData runs: 0 builds GamePlay, 1
 * GamePass and 2 GameTea, and the previous mode is disposed first. Key handling, run, runThread
 * and paint are all passed on to that mode. The mode draws into the shared PreData offscreen
 * canvas, and paint then copies that bitmap to the screen. showGame sets GS.GAME before asking the
 * activity to load, so the load thread reads the new value.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.bf.main.BFFAActivity;
import com.bf.canvasSun.game.Game;
import com.bf.canvasSun.game.GamePass;
import com.bf.canvasSun.game.GamePlay;
import com.bf.canvasSun.game.GameTea;
import com.bf.status.GS;
import com.bf.sunData.PreData;

public class GameCanvas extends ICanvas
{
	public final String LOGKEY = "GameCanvas";
	
	Game game;
	
	/**
	 * @param gameType 0: GamePlay, 1: GamePass, 2: GameTea
	 */
	public static void showGame(int gameType)
	{
		// Only GamePass (type 1) prepares the PreData bitmap with setBitmapT before the load
		// starts.
		if(gameType==1)
			PreData.pd.setBitmapT();

		GS.GAME = gameType;
		BFFAActivity.bffa.showGameCanvas();
	}
	
	public static void showMenu(int menuType)
	{
		GS.MENU = menuType;
		BFFAActivity.bffa.showGameMenuCanvas();
	}
	public void buyResult(int result) {
		if(1==result){
			
			// Purchase results reach only a GamePlay mode; the other modes ignore them.
			if(game instanceof GamePlay)
			((GamePlay)game).buyResult(1);
			
		}
	}

	
	public void disposeData()
	{
		if(game!=null)game.disposeData();
	}
	
	@Override
	public void keyAction()
	{
		game.keyAction();
	}
	
	public void loadingData()
	{
		// Disposing before replacing keeps only one mode's data held at a time.
		disposeData();
		switch(GS.GAME)
		{
			case 0:
				game = new GamePlay();
				break;
			case 1:
				game = new GamePass();
				break;
			case 2:
				game = new GameTea();
				break;
		}
		game.loadingData();
	}
	
	@Override
	public void paint(Canvas canvas, Paint myPaint)
	{
		myPaint.setColor(Color.BLACK);
    	myPaint.setStyle(Style.FILL);
    	// Clears the offscreen buffer to black each frame, so anything the mode leaves undrawn
    	// shows black rather than the last frame.
    	PreData.pd.getCanvas().drawRect(0, 0, ICanvas.w_fixed, ICanvas.h_fixed, myPaint);
    		
		game.paint(PreData.pd.getCanvas(), myPaint);
			
		// Copies the finished offscreen frame to the screen canvas at the half-width, half-height
		// point.
		T.TP.paintImage(canvas,myPaint,PreData.pd.getBitmap(),ICanvas.w_fixed/2,ICanvas.h_fixed/2,0);

	}
	public GamePlay getGamePlay()
	{
		// Casts the current mode to GamePlay, so callers may use this only while GS.GAME is 0.
		return (GamePlay)game;
	}
	
	@Override
	public void run()
	{
		game.run();
	}
	
	@Override
	public void runThread()
	{
		game.runThread();
	}

	public void pauseGame()
	{
		// Pausing applies only to GamePlay; the activity calls this from onPause.
		if(game instanceof GamePlay)
		((GamePlay)game).pauseGame();
		
	}

}
