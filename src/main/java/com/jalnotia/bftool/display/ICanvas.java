/*
 * Base for a screen driven by the display loop. Subclasses supply keyAction, run and paint;
 * IDisplay's update thread calls keyAction, then run, then repaint once per frame, and repaint
 * calls paint. A second worker thread calls runThread in its own loop. repaint draws the frame
 * into Pic.backBuffer and hands it to T.cv. The key queries forward to the single IDisplay
 * instance, and the static sizes and touch map are shared by all screens.
 */
package com.jalnotia.bftool.display;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;

import java.util.TreeMap;

public abstract class ICanvas 

{

    public final String LOGKEY = "ICanvas";

    public abstract void run();

    public abstract void paint(Canvas canvas, Paint paint);

    public abstract void runThread();

    public abstract void keyAction();
    
    /**
     * Logical drawing size: repaint clears and outlines this area, and touch points are scaled
     * into it.
     */
    public static int w_fixed = 0;
    public static int h_fixed = 0;
    /**
     * Device size that touch coordinates are divided by when scaling; a zero here makes that
     * division throw inside the frame loop.
     */
    public static int system_w = 0;
    public static int system_h =0;
    
    public static int screenType= 0;

    /**
     * Rebuilt every frame from CanvasView.touchPoints, and scaled to w_fixed/h_fixed when
     * T.isAdaTouchPoint is set.
     */
    public static TreeMap<Integer, Point> mPoint = new TreeMap<Integer, Point>();

    public boolean isKeyHeld(int key)
    {
        return IDisplay.INSTANCE.isKeyHeld(key);
    }

    public boolean isKeyPressed(int key)
    {
        return IDisplay.INSTANCE.isKeyPressed(key);
    }
    public boolean isKeyPressedDouble(int key)
    {
        return IDisplay.INSTANCE.isKeyPressedDouble(key);
    }

    public void keyPressIng(int key)
    {
        IDisplay.INSTANCE.keyPressIng(key);
    }

    public void show()
    {
        IDisplay.INSTANCE.show(this);
    }

    /**
     * Does nothing until Pic.backBuffer exists. The canvas is bound to that bitmap once, on the first
     * call that finds it.
     */
    public void repaint()
    {
        if (Pic.backBuffer == null)
        {
            return;
        }
        if (canvas == null)
        {
            canvas = new Canvas(Pic.backBuffer);//設定畫佈為BF
            // Clears no flags and forces anti-aliasing and bitmap filtering on every draw made
            // through this canvas.
            PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfdf);
        }
        if (paint == null)
        {
            paint = new Paint();
        }
        if(T.isLoadDefFont) {
            if (T.isLoadDefFont && (typeface == null)) {
                //預設字型
                typeface = Typeface.createFromAsset(T.resources.getAssets(), "font/fontbf.ttf");
            }
        }
        // The save/restore pair keeps any matrix or clip changes made by paint() from carrying
        // into the next frame.
        canvas.save();
        if (typeface!=null)
            paint.setTypeface(typeface);
        // The Paint is reused across frames, so its style, text size and anti-aliasing are reset
        // here before each paint() call.
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(T.fontSize);
        paint.setAntiAlias(true);

        T.cls(canvas,paint, new Rect(0,0,ICanvas.w_fixed,ICanvas.h_fixed));
        paint(canvas,paint);

        // Debug text and the white outline are drawn after paint() so they appear over the
        // screen's own content.
        IDisplay.INSTANCE.showDebug(canvas,paint);
        if (T.isDebug) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(new Rect(0, 0, ICanvas.w_fixed - 1, ICanvas.h_fixed - 1), paint);
        }
        canvas.restore();
        T.cv.bufferDraw();
    }


    /**
     * Created lazily by repaint and reused for every later frame of this screen.
     */
    private Canvas canvas = null;
    private Paint paint = null;
    private Typeface typeface = null;

}
