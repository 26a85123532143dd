/*
 * Runs the first screen, a sound on/off prompt. loadingData loads the images in logoIds and
 * PicData.sound, enters logo_sound and refreshes the shared UIB buttons. In logo_sound, paint
 * draws the Eff sound panel and the touch bounds of two buttons, and keyAction tracks touches on
 * them. Releasing the left button turns music and effects on, starts playback and opens the menu.
 * Releasing the right one turns both off and opens the menu. run only drives the logo_show
 * countdown.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.main.BFFAActivity;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.bf.sunData.Eff;
import com.bf.sunData.PicData;
import com.bf.tool.ShareCtrl;
import com.bf.tool.UIB;

import java.util.ArrayList;

public class GameLogoCanvas extends ICanvas
{
	public final String LOGKEY = "GameLogoCanvas";
	
	/**
	 * idList holds 10 followed by the PicData.sound ids. disposeData releases these same lists, so
	 * they must match what was loaded.
	 */
	private int[] 			logoIds		= {10};
	private int[]			logoJpgIds	= new int[1];
	private ArrayList<Integer> idList	= new ArrayList<Integer>();
	private ArrayList<Integer> jpgIdList= new ArrayList<Integer>();
	
	/**
	 * These are the two values logoSta takes; run, keyAction and the paint methods switch on them.
	 */
	public final int logo_show			= 0;
	public final int logo_sound			= 1;
	
	public int logoSta;
	/**
	 * frameCounter and frameLimit time the logo_show state in run().
	 */
	private int frameCounter;
	private int frameLimit;
	
	public GameLogoCanvas()
	{
	}
	
	/**
	 * Starts directly in logo_sound, so the logo_show countdown in run() is not used from here.
	 */
	private void resetLogo()
	{
		setLogoState(logo_sound);
		frameCounter = 0;
		frameLimit = 50;
	}
	
	/**
	 * Entering logo_sound calls Eff.eff.initSound(0) every time.
	 */
	private void setLogoState(int state)
	{
		logoSta = state;
		switch(logoSta)
		{
			case logo_sound:
				Eff.eff.initSound(0);
				break;
		}
	}
	
	private void paintLogo(Canvas canvas, Paint pt)
	{
		paintLogoBase(canvas, pt);
		paintEffects(canvas, pt);
	}
	
	private void loadLogoData()
	{
		// Clearing first keeps repeated loadingData calls from adding the ids twice.
		idList.clear();
		jpgIdList.clear();
		for(int i:logoIds) idList.add(new Integer(i));
		for(int i:logoJpgIds) jpgIdList.add(new Integer(i));
		for(int i:PicData.sound) idList.add(new Integer(i));
		Pic.loadImage(idList, jpgIdList);
	}
	
	private void paintLogoBase(Canvas canvas, Paint pt)
	{
		switch(logoSta)
		{
			case logo_sound:
				break;
			case logo_show:
				break;
		}
	}
	
	private void paintEffects(Canvas canvas, Paint pt)
	{
		switch(logoSta)
		{
			case logo_sound:
				Eff.eff.paintSound(canvas, pt);
				break;
		}
	}
	
	private void paintButtons(Canvas canvas, Paint pt)
	{
		switch(logoSta)
		{
			case logo_sound:
				// Draws outlines of the two buttons' touch areas; their bounds are set in
				// keyAction.
				UIB.uib.tbsl.drawDebugBounds(canvas, pt);
				UIB.uib.tbsr.drawDebugBounds(canvas, pt);
				break;
		}
		
	}
	
	private void paintOverlay(Canvas canvas, Paint pt)
	{
	}

	public void disposeData()
	{
		Pic.disImage(idList, jpgIdList);
	}
	
	@Override
	public void keyAction()
	{
		// touchDown records whether touch point 0 is present.
		if(mPoint.get(0) != null) ShareCtrl.sc.touchDown = true;
		else ShareCtrl.sc.touchDown = false;
		// The touch sound call runs on every keyAction, before the state switch.
		ShareCtrl.sc.playTouchSound();
		switch(logoSta)
		{
			case logo_sound:
				// Bounds are set again before each updateTracking, in the fixed drawing space.
				UIB.uib.tbsl.setBounds(112, 418, 190, 90);
				UIB.uib.tbsl.updateTracking(mPoint);
				if(UIB.uib.tbsl.isJustReleased()) {
					// onResume checks for both of these flags being true before it reloads and
					// restarts music.
					PS.IS_SoundMU = true;
					PS.IS_SoundAU = true;
					// Audio data is loaded before mupStart so that playback has data to play.
					MuAuPlayer.muaup.loadMAData();
					MuAuPlayer.muaup.mupStart();
					BFFAActivity.bffa.showGameMenuCanvas();
				} else {
					// The right button is tracked only when the left one was not just released, so
					// one call acts on at most one button.
					UIB.uib.tbsr.setBounds(688, 418, 190, 90);
					UIB.uib.tbsr.updateTracking(mPoint);
					if(UIB.uib.tbsr.isJustReleased()) {
						keyPressIng(65536);
						PS.IS_SoundMU = false;
						PS.IS_SoundAU = false;
						// Nothing starts music on this path, and onResume will not start it
						// either, because both flags are now false.
						BFFAActivity.bffa.showGameMenuCanvas();
					}
				}
				break;
		}
	}
	
	public void loadingData()
	{
		loadLogoData();
		resetLogo();
		// Refreshes the shared UIB buttons after the state reset.
		UIB.uib.refUIB();
	}
	
	@Override
	public void paint(Canvas canvas, Paint pt)
	{
		paintLogo(canvas, pt);
		paintButtons(canvas, pt);
		paintOverlay(canvas, pt);
	}
	
	@Override
	public void run()
	{
		switch(logoSta)
		{
			// Counts up to frameLimit and then switches to logo_sound. With a limit of 50 that takes
			// 51 run() calls.
			case logo_show:
				if(frameCounter < frameLimit) 
					frameCounter = frameCounter + 1;
				else
				{
					frameCounter = 0;
					setLogoState(logo_sound);
				}
				break;
		}
	}
	
	@Override
	public void runThread()
	{
		
	}
}
