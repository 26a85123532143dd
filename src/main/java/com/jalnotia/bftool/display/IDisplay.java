/*
 * Runs the frame loop behind every ICanvas screen and tracks key input. A single instance drives
 * two threads started by init. The update thread calls updateFrame, which copies touch points and
 * calls the current screen's keyAction, then clears keys and calls run and repaint. The worker
 * thread calls threadFrame, which calls runThread. Each pass sleeps so that it lasts about DELAY
 * ms. Key events are OR-ed into keyMask as bits, which the screen queries with isKeyHeld,
 * isKeyPressed and isKeyPressedDouble until the next frame clears it, and show switches the
 * current screen and drops pending keys.
 */
package com.jalnotia.bftool.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.KeyEvent;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.plugin.CanvasView;

import java.util.HashMap;
import java.util.Map;

public class IDisplay
{
    public final String LOGKEY = "IDisplay";
    // 換畫面的delay時間
    public int DELAY = 50;
    private int fps;
    // keyCode
    private int keyMask = 0;//按键的状态
	private long lastDebugTime;
    private long totalMemoryKb;
    private long usedMemoryKb;
    private String debugText = "";

    /**
     * 按鍵後，沒有連按兩下偵不到而設定的Repaet時間
     * **/
    private final int keyGapMs = 500;

    /**
     * Time of the last true result of isKeyPressed, per mask.
     */
    private HashMap<Integer, Long>  pressTimes = new HashMap<Integer, Long>();
    /**
     * Time of the first press of a pending double press, per mask.
     */
    private HashMap<Integer, Long>  doubleTimes = new HashMap<Integer, Long>();

    private HashMap<Integer, Integer> doubleStates = new HashMap<Integer, Integer>(); // 0:idle,1:held,2:released
    
    /**
     * The only instance: the constructor is private, and the tasks and ICanvas all go through this
     * field.
     */
    public static final IDisplay INSTANCE = new IDisplay();
    long frameStart;
    private long updateElapsed;
    /**
     * Current screen, read by both threads; key events are ignored while it is null.
     */
    private ICanvas canvas;
    /**
     * Whole duration of the last update pass, including its sleep, used for the FPS readout.
     */
    private long frameTime;
    // thread
    private Thread updateThread, threadWorker;
    private long threadStart, threadElapsed;

    private IDisplay()
    {

    }
    public boolean isKeyAction() {
		return this.keyMask != 0;
	}


	/**
	 * Maps a key code to its bit. An unmapped code returns 0, so it sets no bit.
	 */
	private int keyToMask(int keyCode)
    {
        // Each mapped key has its own power of two, so several keys can be held in keyMask at
        // once; for example KEYCODE_5 gives 32, which is bit 5.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_7:
                return 128;
            case KeyEvent.KEYCODE_1:
                return 2;
            case KeyEvent.KEYCODE_5:
                return 32;
            case KeyEvent.KEYCODE_9:
                return 512;
            case KeyEvent.KEYCODE_3:
                return 8;
            case KeyEvent.KEYCODE_6:
                return 64;
            case KeyEvent.KEYCODE_0:
                return 1;
            case KeyEvent.KEYCODE_2:
                return 4;
            case KeyEvent.KEYCODE_4:
                return 16;
            case KeyEvent.KEYCODE_8:
                return 256;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return 67108864;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return 134217728;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 1024;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 8192;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 4096;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 2048;
            case KeyEvent.KEYCODE_MENU:
                return 536870912;
            case KeyEvent.KEYCODE_BACK:
                return 268435456;
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                return 65536;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return 16384;
            case KeyEvent.KEYCODE_SPACE:
                return 131072;
            case KeyEvent.KEYCODE_SOFT_LEFT:
                return 32768;
            case KeyEvent.KEYCODE_A:
                return 1048576;
            case KeyEvent.KEYCODE_B:
                return 2097152;
            case KeyEvent.KEYCODE_C:
                return 4194304;
            case KeyEvent.KEYCODE_D:
                return 8388608;
            case KeyEvent.KEYCODE_E:
                return 16777216;
            case KeyEvent.KEYCODE_F:
                return 33554432;
            case KeyEvent.KEYCODE_STAR:
                return 262144;
            case KeyEvent.KEYCODE_POUND:
                return 524288;
        }
        return 0;
    }


    final void updateFrame()
    {
        try
        {
            frameStart = T.getTime();
            if (canvas != null)
                updateCanvas();
            //性能調整區
            updateElapsed = T.getTime() - frameStart;
            // Sleeps for what is left of DELAY, and for at least 1 ms. With DELAY 50 and 30 ms of
            // work it sleeps 20; with 70 ms of work it sleeps 1 and the frame runs long.
            Thread.sleep(Math.max(1, DELAY - updateElapsed));
            frameTime = T.getTime()  - frameStart;

        }catch (Exception e)
        {
            // Any exception, including one from a screen's code, ends only this pass; UpdateTask's
            // loop calls again while T.isAlive.
            e.printStackTrace();
            debug(e.toString());
        }
    }

    final void threadFrame()
    {
        try
        {
            threadStart = T.getTime();
            if (canvas != null)
                runCanvasThread();
            //性能調整區
            threadElapsed = T.getTime() - threadStart;
            // Same pacing as updateFrame, but no frame time is recorded for this thread.
            Thread.sleep(Math.max(1, DELAY - threadElapsed));

        }catch (Exception e)
        {
            e.printStackTrace();
            debug(e.toString());
        }
    }
    private void updateCanvas()
    {

        updateTouchPoints();
        // keyAction is the only screen hook called while keyMask still holds the keys gathered
        // since the last frame; keyClear empties it before run().
        canvas.keyAction();
        keyClear();
        canvas.run();
        canvas.repaint();
    }
    private void updateTouchPoints()
    {
        ICanvas.mPoint.clear();
        ICanvas.mPoint.putAll(CanvasView.touchPoints);
        //触摸的坐标更新处理
        if (T.isAdaTouchPoint)
        {
            for (Map.Entry<Integer, Point> entry : ICanvas.mPoint.entrySet())
            {
                Point p = entry.getValue();
                Point j = new Point();
                // Scales device coordinates to the logical size: x 540 with system_w 1080 and
                // w_fixed 480 becomes 240. Integer division truncates, and a zero system size
                // throws, which updateFrame catches.
                j.x = p.x * ICanvas.w_fixed / ICanvas.system_w;
                j.y = p.y * ICanvas.h_fixed / ICanvas.system_h;
                // A new Point replaces the value, so the Point objects copied from CanvasView are
                // left untouched.
                entry.setValue(j);
            }

        }
    }

    private void runCanvasThread() {
        canvas.runThread();
    }

    public void debug(String msg)
    {
        if (T.isDebug)
        {
            // Newest message goes first, marked with '*'; the text only grows, and showDebug draws
            // all of it.
            this.debugText = ("*" + msg + this.debugText);
            T.log(msg);
        }
    }

    public Bitmap getBuffImage()
    {
        return Pic.backBuffer;
    }

    public void init()
    {
        // Both references are cleared first, so each call starts two new threads whatever ran
        // before; the null checks below always pass.
        INSTANCE.updateThread = null;
        INSTANCE.threadWorker = null;
        // Start the thread
        if (INSTANCE.updateThread == null)
        {
            Runnable r = new UpdateTask(this);
            INSTANCE.updateThread = new Thread(r);
            INSTANCE.updateThread.setPriority(Thread.MAX_PRIORITY);
            INSTANCE.updateThread.start();
        }

        if (INSTANCE.threadWorker == null)
        {
            Runnable r = new ThreadTask(this);
            INSTANCE.threadWorker = new Thread(r);
            INSTANCE.threadWorker.setPriority(Thread.NORM_PRIORITY);
            INSTANCE.threadWorker.start();
        }
    }

    public boolean isKeyHeld(int mask)
    {
        // True if any bit of mask is held, so a combined mask matches when at least one of its
        // keys is down.
        return (this.keyMask & mask) != 0;
    }

    public boolean isKeyPressed(int mask)
    {
        boolean isPressed = (this.keyMask & mask) != 0;
        if (isPressed) 
	    {
	      Long lastPressTime = this.pressTimes.get(Integer.valueOf(mask));
	      // Example with a held key: true at 1000 ms, false at 1300, and true again at 1600 since
	      // 600 is not under 500. Only a true result resets the timer.
	      if ((lastPressTime != null) && 
	        (T.getTime() - lastPressTime.longValue() < this.keyGapMs)) {
	        return false;
	      }
	      this.pressTimes.put(Integer.valueOf(mask), Long.valueOf(T.getTime()));
	      return true;
	    }
	    return isPressed;
    }

	
	public boolean isKeyPressedDouble(int mask)
	{
		boolean isPressed = (this.keyMask & mask) != 0;
		Integer state = this.doubleStates.get(Integer.valueOf(mask));
		Long firstPressTime = this.doubleTimes.get(Integer.valueOf(mask));
		boolean isDouble = false;
		// With no state or state 0, a press starts a wait at state 1 and stamps the time. State 1
		// with the key up moves to 2. State 2 with a press within 500 ms of the first press
		// returns true and goes back to 0; a later press starts over at 1. Example: press at 0,
		// release, press at 300 gives true, while a press at 600 restarts instead. The release is
		// seen only if this is called in a frame where the key is not in keyMask.
		if (isPressed)
		{
			if ((state == null) || (firstPressTime == null))
			{
				//按鍵按下, 開始計時
				this.doubleStates.put(Integer.valueOf(mask), Integer.valueOf(1));
				this.doubleTimes.put(Integer.valueOf(mask), Long.valueOf(T.getTime()));
			}
			else if (state.intValue() == 0)
			{
				//按鍵按下, 開始計時
				this.doubleStates.put(Integer.valueOf(mask), Integer.valueOf(1));
				this.doubleTimes.put(Integer.valueOf(mask), Long.valueOf(T.getTime()));
			}
			else if (state.intValue() == 2)
			{
				// Measured from the first press, not from the release.
				if (T.getTime() - firstPressTime.longValue() < 500L)
				{
					// 第二次按下, 算為double press
					this.doubleStates.put(Integer.valueOf(mask), Integer.valueOf(0));
					isDouble = true;
				}
				else
				{
					//超時, 重新開始
					this.doubleStates.put(Integer.valueOf(mask), Integer.valueOf(1));
					this.doubleTimes.put(Integer.valueOf(mask), Long.valueOf(T.getTime()));
				}
			}
		}
		else
		{
			if ((state != null) && (state.intValue() == 1))
			{
				//第一次按下, 釋放
				this.doubleStates.put(Integer.valueOf(mask), Integer.valueOf(2));
			}
			isDouble = false;
		}
		return isDouble;
	}


    public void keyClear()
    {
        this.keyMask = 0;
    }

    /**
     * Adds a ready-made mask rather than a key code; ignored while no screen is shown.
     */
    public void keyPressIng(int mask)
    {
        if (this.canvas != null)
            this.keyMask |= mask;
    }

    public void keyPressed(int keyCode)
    {
        // Unmapped key codes add 0 and change nothing.
        if (this.canvas != null)
            this.keyMask = (keyToMask(keyCode) | this.keyMask);
    }

    public void setFPS(int fps)
    {
        if (fps > 0)
        {
            // For example fps 20 gives DELAY 50. Zero or negative values are ignored, and above
            // 1000 DELAY becomes 0, leaving only the 1 ms minimum sleep.
            DELAY = 1000 / fps;
        }
    }

    public void show() {
		if (INSTANCE.canvas != null) {
			this.keyMask = 0;
		}
	}
    
    public void show(ICanvas canvas)
    {
        // Showing the screen that is already current keeps pending keys; a new screen starts with
        // keyMask cleared.
        if (this.canvas == canvas)
            return;
        INSTANCE.canvas = canvas;
        this.keyMask = 0;
    }

	/**
     * 顯示目前FPS(HZ)
     * **/

    public void showDebug(Canvas canvas,Paint paint)
    {
        if (T.isDebug)
        {

            // Figures are refreshed at most once a second. FPS is 1000 / (frameTime + 1), so a 50
            // ms frame shows 19, and the +1 avoids dividing by zero.
            if (T.getTime() - this.lastDebugTime > 1000L)
            {
                this.fps = (int)(1000L / (this.frameTime + 1L));
                this.totalMemoryKb = (Runtime.getRuntime().totalMemory() / 1024L);
                // Used memory is total minus free heap, in KB.
                this.usedMemoryKb = (this.totalMemoryKb - Runtime.getRuntime().freeMemory() / 1024L);
                this.lastDebugTime = T.getTime();
            }
            String str1 = "W:" + ICanvas.w_fixed + "  H:" + ICanvas.h_fixed + "  FPS:" + this.fps;
            T.FG.drawString(canvas,paint,str1, ICanvas.w_fixed - 6, 5, 6, new int[] { 255, 255, 255 }, new int[3]);
            String str2 = this.usedMemoryKb + "k / " + this.totalMemoryKb + "k";
            T.FG.drawString(canvas,paint,str2, ICanvas.w_fixed - 6, 10 + T.FG.getHeight(paint), 6, new int[] { 255, 255, 255 }, new int[3]);
            // The text box is drawn only once some debug message has been logged.
            if (!this.debugText.trim().equals(""))
                T.TS.drawTextBox(canvas,paint, this.debugText, 0, 0, ICanvas.w_fixed, ICanvas.h_fixed, new int[] { 255, 255, 255 }, new int[3], 0, 0);
        }
    }



}
