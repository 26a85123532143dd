package com.jalnotia.bftool.util;

import android.graphics.Bitmap;

/**
 * 字形缓存类
 * 
 */
class GlyphEntry
{

    /** 位图对象 */
    private Bitmap bitmap;
    /** 渲染模式 */
    private int mode;
    /** 前景色 */
    private int[] fromColor;
    /** 次级颜色 */
    private int[] toColor;
    /** 描边颜色, kept by the gradient modes with an outline */
    private int[] outlineColor;
    /** 字体 */
    final FontG font;

    /**
     * <p>
     * GlyphEntry
     * </p>
     * 
     * @param font
     *            字体
     * @param renderMode
     *            渲染模式
     * @param image
     *            位图对象
     * @param fromRgb
     *            前景色
     * @param toRgb
     *            次级颜色
     */
    public GlyphEntry(final FontG font, int renderMode, Bitmap image, int[] fromRgb, int[] toRgb)
    {
        // The colour arrays are kept by reference. Changing them after caching changes what this
        // entry matches.
        this.font = font;
        mode = renderMode;
        bitmap = image;
        fromColor = fromRgb;
        toColor = toRgb;
    }

    public GlyphEntry(final FontG font, int renderMode, Bitmap image, int[] fromRgb, int[] toRgb, int[] outlineRgb)
    {
        this(font, renderMode, image, fromRgb, toRgb);
        outlineColor = outlineRgb;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public boolean matchesColors(int renderMode, int[] fromRgb, int[] toRgb)
    {
        // Compares the render mode and the first three components of both triples by value. Both
        // arrays passed in need at least three elements.
        return mode == renderMode
               && (fromColor[0] == fromRgb[0] && fromColor[1] == fromRgb[1] && fromColor[2] == fromRgb[2] && toColor[0] == toRgb[0]
                   && toColor[1] == toRgb[1] && toColor[2] == toRgb[2]);

    }

    /**
     * For entries made with an outline colour; that colour is compared the same way.
     */
    public boolean matchesColors(int renderMode, int[] fromRgb, int[] toRgb, int[] outlineRgb)
    {
        return matchesColors(renderMode, fromRgb, toRgb)
               && (outlineColor[0] == outlineRgb[0] && outlineColor[1] == outlineRgb[1] && outlineColor[2] == outlineRgb[2]);
    }
}
