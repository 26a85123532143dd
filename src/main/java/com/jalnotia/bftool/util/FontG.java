/*
 * Draws text onto an Android Canvas in one of two ways: with the Paint's own font, or, after
 * loadFont has read a one-bit bitmap font from the app assets, by painting cached glyph bitmaps.
 * Each public draw method first stores its mode and colours in the shared fields renderMode,
 * textColor, gradientColors and outlineColor, then hands off to drawCustomText. drawCustomText
 * positions the string by its anchor and maps each character to a glyph index. It then either
 * draws a cached bitmap or builds one through loadGlyph and renderGlyph and retries. Until a load
 * succeeds, every draw and measure call uses the Paint through drawAligned and measureText
 * instead. The glyph cache is a static array replaced by each load, so all instances share it, and
 * stringWidth and getHeight follow the same two paths so anchoring matches what gets drawn.
 */
package com.jalnotia.bftool.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.T;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * 文字精灵类，用于绘制文字。
 */
public class FontG
{
    /** 字体文件的版本号 */
    private int fileVersion;
    /** 字符宽度 */
    private int glyphWidth;
    /** 字符高度 */
    private int glyphHeight;
    /** 字符每行占用的字节数 */
    private int bytesPerRow;
    /** 字符数量 */
    private int charCount;
    /** 字符集 */
    private String charset;
    /** 位图数据 */
    private int[] bitmapData;
    /** 字形数据 */
    private int[] glyphData;
    /** 文字渲染模式 */
    private int renderMode = 0;      //0 = Single Colour, 1 = Colour Gradient Vertical, 2 = Colour Gradient Horizontal, 3 = Outline, 4 = Vertical Gradient With Outline, 5 = Horizontal Gradient With Outline
    /** 表示 ASCII 字符宽度的变量 */
    private int asciiWidth;
    /** 字符渐变色 */
    private int[][] gradientColors;
    /** 文字颜色 */
    private int[] textColor;
    /** 描边颜色 */
    private int[] outlineColor;
    /** 描边宽度 */
    public int linew = 1;
    /** 文字字符间的 x 轴偏移量 */
    public int offsetW = 1;
    /** 文字字符间的 y 轴偏移量 */
    public int offsetH = 2;
    /** 是否加载完成 */
    private boolean isLoaded = false;
    /** 文件格式版本 */
    private int expectedVersion = 0;

    /**
     * 按字符缓存已渲染的字形位图。
     */
    public static Vector<GlyphEntry>[] glyphCache;

    /**
     * Only drawCustomText reads this flag. When it is false, strings drawn with a loaded font are
     * skipped entirely, while the Paint fallback in drawAligned still draws. It is static, so it
     * affects every instance at once.
     */
    public static boolean isAllowShow = true;

    /**
     * loadGlyph <br>
     * 加载字形
     * 
     * 
     * @param glyphIndex
     */
    private void loadGlyph(int glyphIndex)
    {
        // 从位图数据中复制字形数据
        System.arraycopy(bitmapData, glyphIndex * glyphData.length, glyphData, 0, glyphData.length);
    }

    /**
     * Fallback drawing used while no bitmap font is loaded. Canvas.drawText takes a baseline y, so
     * the anchor decides the shift. Centre anchors 0, 1 and 2 move x left by half the width, and
     * right anchors 4, 6 and 8 by the full width. Every case first subtracts offsetH from y, then
     * adds the full height for 1, 5 and 6 or half of it for 0, 3 and 4. Since getHeight already
     * includes offsetH, the full-height cases cancel it: text 40 wide with ascent-to-descent 19
     * and offsetH 2, at anchor 1 and (100, 50), draws at (80, 69).
     */
    private void drawAligned(Canvas g, Paint textPaint, String text, int x, int y, int anchor)
    {
        switch (anchor)
        {
            case 0:
                // 垂直居中对齐和水平居中对齐
                g.drawText(text, x - stringWidth(textPaint, text) / 2, y - offsetH + getHeight(textPaint) / 2, textPaint);
                break;
            case 1:
                // 底部居中对齐
                g.drawText(text, x - stringWidth(textPaint, text) / 2, y - offsetH + getHeight(textPaint), textPaint);
                break;
            case 2:
                // 顶部居中对齐
                g.drawText(text, x - stringWidth(textPaint, text) / 2, y - offsetH, textPaint);
                break;
            case 3:
                // 中间靠左对齐
                g.drawText(text, x, y - offsetH + getHeight(textPaint) / 2, textPaint);
                break;
            case 4:
                // 中间靠右对齐
                g.drawText(text, x - stringWidth(textPaint, text), y - offsetH + getHeight(textPaint) / 2, textPaint);
                break;
            case 6:
                // 底部靠右对齐
                g.drawText(text, x - stringWidth(textPaint, text), y - offsetH + getHeight(textPaint), textPaint);
                break;
            case 7:
                // 顶部靠左对齐
                g.drawText(text, x, y - offsetH, textPaint);
                break;
            case 8:
                // 顶部靠右对齐
                g.drawText(text, x - stringWidth(textPaint, text), y - offsetH, textPaint);
                break;
            // Value 5 and any anchor not listed above end up here.
            default:// 5
                // 默认底部靠左
                g.drawText(text, x, y - offsetH + getHeight(textPaint), textPaint);
                break;
        }

    }

    /**
     * renderGlyph <br>
     * 渲染字形
     * 
     * 
     * @param placeholder
     */
    private void renderGlyph(int[] placeholder)
    {
        // Paints the glyph currently held in glyphData into a pixel array of glyphWidth + 2*linew
        // columns by glyphHeight + 2*linew rows, according to renderMode. Ink pixels land at (row
        // + linew, column + linew), leaving a linew-wide border that only the outline modes touch.
        // Pixels never written keep the zero of a new int array, which is fully transparent. Every
        // colour is written with alpha 255 and each component masked to 8 bits. The caller must
        // load the glyph and set the colour fields for the mode first, and a renderMode outside 0
        // to 5 leaves the array empty.
        switch (renderMode)
        {
            case 0:
                // 默认渲染: 只有文字对象颜色
                for (int y = 0; y < glyphHeight; ++y)
                {
                    // x walks the bytes of a row, not pixels. pos picks a bit inside that byte,
                    // most significant first, so the pixel column is x * 8 + pos; with bytesPerRow
                    // 2, byte 1 and pos 2 give column 10.
                    for (int x = 0; x < bytesPerRow; ++x)
                    {
                        for (int pos = 0; pos < 8; ++pos)
                        {
                            // 判断字符是否在范围内
                            if (!(x * 8 + pos >= glyphWidth))
                            {
                                // 判断是不是笔画的区域
                                if ((glyphData[y * bytesPerRow + x] & (128 >> pos)) != 0)
                                {
                                    // The stride is glyphWidth + 2*linew. With glyphWidth 12 and
                                    // linew 1 the stride is 14, so ink at row 3, column 10 goes to
                                    // index 4 * 14 + 11 = 67. The colour is packed as 0xAARRGGBB,
                                    // so textColor {255, 128, 0} becomes 0xFFFF8000.
                                    placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((this.textColor[0] << 16) & 0x00FF0000)
                                            | ((this.textColor[1] << 8) & 0x0000FF00) | (this.textColor[2] & 0x000000FF);
                                }
                            }
                        }
                    }
                }
                break;
            // Modes 1 and 2 share this loop and differ only in whether the glyph row or the pixel
            // column picks the gradient entry.
            case 1:
            case 2:
                // 垂直或水平渐变
                for (int y = 0; y < glyphHeight; ++y)
                {
                    for (int x = 0; x < bytesPerRow; ++x)
                    {
                        for (int pos = 0; pos < 8; ++pos)
                        {
                            // Padding bits past glyphWidth in the last byte of a row are skipped,
                            // so a 12-pixel glyph stored in 2 bytes ignores the final 4 bits of
                            // each row.
                            if (!(x * 8 + pos >= glyphWidth))
                            {
                                // 判断是不是笔画的区域
                                if ((glyphData[y * bytesPerRow + x] & (128 >> pos)) != 0)
                                {
                                    // 根据条件进行颜色计算并应用
                                    if (renderMode == 1)
                                    {
                                        // Vertical mode: glyph row y picks the gradient entry.
                                        // Rows beyond the gradient reuse its last entry, so a
                                        // 9-entry gradient on a 12-row glyph paints rows 9 to 11
                                        // with entry 8.
                                        if (y < gradientColors.length) // 垂直渐变
                                        {
                                            placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((gradientColors[y][0] << 16) & 0x00FF0000)
                                                    | ((gradientColors[y][1] << 8) & 0x0000FF00) | (gradientColors[y][2] & 0x000000FF);
                                        }
                                        else
                                        {
                                            placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000)
                                                    | ((gradientColors[gradientColors.length - 1][0] << 16) & 0x00FF0000) | ((gradientColors[gradientColors.length - 1][1] << 8) & 0x0000FF00)
                                                    | (gradientColors[gradientColors.length - 1][2] & 0x000000FF);
                                        }
                                    }
                                    else if (x * 8 + pos < gradientColors.length) // 水平渐变
                                    {
                                        // Horizontal mode: the pixel column picks the entry, with
                                        // the same clamp to the last entry for columns past the
                                        // gradient's length.
                                        placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((gradientColors[x * 8 + pos][0] << 16) & 0x00FF0000)
                                                | ((gradientColors[x * 8 + pos][1] << 8) & 0x0000FF00) | (gradientColors[x * 8 + pos][2] & 0x000000FF);
                                    }
                                    else
                                    {
                                        placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000)
                                                | ((gradientColors[gradientColors.length - 1][0] << 16) & 0x00FF0000) | ((gradientColors[gradientColors.length - 1][1] << 8) & 0x0000FF00)
                                                | (gradientColors[gradientColors.length - 1][2] & 0x000000FF);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Outline mode works in two passes over the same bits. The first pass stamps
            // outlineColor at distance linew above, below, left and right of every ink pixel, and
            // the second repaints the ink pixels themselves in textColor. The order matters:
            // stamping the outline after the fill would cover ink pixels that sit next to other
            // ink pixels.
            case 3:
                // 描边
                for (int y = 0; y < glyphHeight; ++y)
                {
                    for (int x = 0; x < bytesPerRow; ++x)
                    {
                        for (int pos = 0; pos < 8; ++pos)
                        {
                            if (!(x * 8 + pos >= glyphWidth))
                            {
                                // 判断是不是笔画的区域
                                if ((glyphData[y * bytesPerRow + x] & (128 >> pos)) != 0)
                                {

                                    // 指定对应位置为描边颜色
                                    placeholder[y * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                    // Row y + 2*linew is linew below the ink pixel's own row y +
                                    // linew, and the previous write was linew above it. These
                                    // indexes stay inside the array because the border is exactly
                                    // linew wide.
                                    placeholder[(y + linew * 2) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                    // Column x*8+pos is linew left of the ink column, and the next
                                    // write is linew right of it.
                                    placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                    placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew * 2)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                }
                            }
                        }
                    }

                }
                // This second pass fills the ink pixels with textColor over whatever outline the
                // first pass stamped there.
                for (int y = 0; y < glyphHeight; ++y)
                {
                    for (int x = 0; x < bytesPerRow; ++x)
                    {
                        for (int pos = 0; pos < 8; ++pos)
                        {
                            if (!(x * 8 + pos >= glyphWidth))
                            {
                                // 判断是不是笔画的区域
                                if ((glyphData[y * bytesPerRow + x] & (128 >> pos)) != 0)
                                {
                                    // 指定对应位置为中心文字颜色
                                    placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((this.textColor[0] << 16) & 0x00FF0000)
                                            | ((this.textColor[1] << 8) & 0x0000FF00) | (this.textColor[2] & 0x000000FF);
                                }
                            }
                        }
                    }
                }
                break;
            // Modes 4 and 5 reuse the outline pass of mode 3, then fill the ink with the vertical
            // or horizontal gradient of modes 1 and 2 instead of a single text colour.
            case 4:
            case 5:
                // 渐变 描边
                for (int y = 0; y < glyphHeight; ++y)
                {
                    for (int x = 0; x < bytesPerRow; ++x)
                    {
                        for (int pos = 0; pos < 8; ++pos)
                        {
                            if (!(x * 8 + pos >= glyphWidth))
                            {
                                // 判断是不是笔画的区域
                                if ((glyphData[y * bytesPerRow + x] & (128 >> pos)) != 0)
                                {

                                    // 指定对应位置为描边颜色
                                    placeholder[y * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                    placeholder[(y + linew * 2) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                    placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                    placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew * 2)] = ((255 << 24) & 0xFF000000) | ((this.outlineColor[0] << 16) & 0x00FF0000)
                                            | ((this.outlineColor[1] << 8) & 0x0000FF00) | (this.outlineColor[2] & 0x000000FF);
                                }
                            }
                        }
                    }

                }
                // This fill pass must follow the outline pass for the same reason as in mode 3.
                for (int y = 0; y < glyphHeight; ++y)
                {
                    for (int x = 0; x < bytesPerRow; ++x)
                    {
                        for (int pos = 0; pos < 8; ++pos)
                        {
                            if (!(x * 8 + pos >= glyphWidth))
                            {
                                if ((glyphData[y * bytesPerRow + x] & (128 >> pos)) != 0)
                                {
                                    // 渐变色应用
                                    if (renderMode == 4)
                                    {
                                        // Same row-based lookup and last-entry clamp as mode 1.
                                        if (y < gradientColors.length) // 垂直渐变
                                        {
                                            placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((gradientColors[y][0] << 16) & 0x00FF0000)
                                                    | ((gradientColors[y][1] << 8) & 0x0000FF00) | (gradientColors[y][2] & 0x000000FF);
                                        }
                                        else
                                        {
                                            placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000)
                                                    | ((gradientColors[gradientColors.length - 1][0] << 16) & 0x00FF0000) | ((gradientColors[gradientColors.length - 1][1] << 8) & 0x0000FF00)
                                                    | (gradientColors[gradientColors.length - 1][2] & 0x000000FF);
                                        }
                                    }

                                    else if (x * 8 + pos < gradientColors.length) // 水平渐变
                                    {
                                        // Same column-based lookup and clamp as mode 2.
                                        placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000) | ((gradientColors[x * 8 + pos][0] << 16) & 0x00FF0000)
                                                | ((gradientColors[x * 8 + pos][1] << 8) & 0x0000FF00) | (gradientColors[x * 8 + pos][2] & 0x000000FF);
                                    }
                                    else
                                    {
                                        placeholder[(y + linew) * (glyphWidth + linew * 2) + (x * 8 + pos + linew)] = ((255 << 24) & 0xFF000000)
                                                | ((gradientColors[gradientColors.length - 1][0] << 16) & 0x00FF0000) | ((gradientColors[gradientColors.length - 1][1] << 8) & 0x0000FF00)
                                                | (gradientColors[gradientColors.length - 1][2] & 0x000000FF);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * drawString<br>
     * 绘制单一颜色字符串
     * 
     * @param g
     * @param textPaint
     * @param pStr
     * @param x
     * @param y
     * @param anchor
     */
    public void drawString(Canvas g, Paint textPaint, String pStr, int x, int y, int anchor)
    {
        // Single-colour text. With a loaded font, the Paint's colour becomes textColor, and its
        // alpha is dropped because renderGlyph always writes alpha 255. Otherwise the Paint draws
        // the text directly with its current colour.
        if (isLoaded)
        {
            // 默认渲染: 只有文字对象颜色
            this.renderMode = 0;
            // The result is read at indices 0 to 2 by renderGlyph and by the cache lookup in
            // drawCustomText.
            this.textColor = T.TC.splitRgb(textPaint.getColor());
            drawCustomText(g, textPaint, pStr, x, y, anchor);
        }
        else
        {
            drawAligned(g, textPaint, pStr, x, y, anchor);
        }

    }

    /**
     * drawString <br>
     * 绘制带有描边的单一颜色字符串
     * 
     * 
     * @param g
     * @param textPaint
     * @param pStr
     * @param x
     * @param y
     * @param anchor
     * @param textColor
     * @param outlineColor
     */
    public void drawString(Canvas g, Paint textPaint, String pStr, int x, int y, int anchor, int[] textColor, int[] outlineColor)
    {
        // Outlined single-colour text. Both arrays are kept by reference here and later inside the
        // cached GlyphEntry, so changing their contents after a draw also changes what that cache
        // entry matches.
        if (isLoaded)
        {
            this.renderMode = 3;
            this.textColor = textColor;
            this.outlineColor = outlineColor;
            drawCustomText(g, textPaint, pStr, x, y, anchor);
        }
        else
        {
            // Fallback outline: the text is drawn five times in the outline colour, once at (x, y)
            // and once shifted linew in each of the four directions. It is then drawn once more in
            // the text colour on top. The Paint is left set to the text colour afterwards.
            textPaint.setColor(Color.rgb(outlineColor[0], outlineColor[1], outlineColor[2]));
            // 包围
            drawAligned(g, textPaint, pStr, x, y, anchor);
            drawAligned(g, textPaint, pStr, x, y - linew, anchor);
            drawAligned(g, textPaint, pStr, x + linew, y, anchor);
            drawAligned(g, textPaint, pStr, x, y + linew, anchor);
            drawAligned(g, textPaint, pStr, x - linew, y, anchor);
            // 装入文字
            textPaint.setColor(Color.rgb(textColor[0], textColor[1], textColor[2]));
            drawAligned(g, textPaint, pStr, x, y, anchor);
        }
    }

    /**
     * drawStringV <br>
     * 绘制带有描边的垂直渐变文字
     * 
     * @param g
     * @param textPaint
     * @param pStr
     * @param x
     * @param y
     * @param anchor
     * @param textColors
     * @param outline
     */
    public void drawStringV(Canvas g,
                            Paint textPaint,
                            String pStr,
                            int x,
                            int y,
                            int anchor,
                            int[][] textColors,
                            int[] outline)
    {
        if (isLoaded)
        {
            // Mode 4 needs a non-null gradient with at least one entry. drawCustomText reads its
            // first and last entries for the cache key, and renderGlyph indexes it by row.
            this.renderMode = 4;
            this.gradientColors = textColors;
            this.outlineColor = outline;
            drawCustomText(g, textPaint, pStr, x, y, anchor);
        }
        else
        {
            // Same five-stamp outline as the single-colour version. The fill uses one solid
            // colour, the middle gradient entry. With 12 entries that is index 6, so textColors must
            // hold at least one entry.
            textPaint.setColor(Color.rgb(outline[0], outline[1], outline[2]));
            // 描绘外框
            drawAligned(g, textPaint, pStr, x, y, anchor);
            drawAligned(g, textPaint, pStr, x, y - linew, anchor);
            drawAligned(g, textPaint, pStr, x + linew, y, anchor);
            drawAligned(g, textPaint, pStr, x, y + linew, anchor);
            drawAligned(g, textPaint, pStr, x - linew, y, anchor);
            // 装入文字
            textPaint.setColor(Color.rgb(textColors[textColors.length / 2][0], textColors[textColors.length / 2][1], textColors[textColors.length / 2][2]));
            drawAligned(g, textPaint, pStr, x, y, anchor);
        }
    }

    /**
     * drawStringH <br>
     * 绘制带有描边的水平渐变文字
     * 
     * 
     * @param g
     * @param textPaint
     * @param pStr
     * @param x
     * @param y
     * @param anchor
     * @param textColors
     * @param outline
     */
    public void drawStringH(Canvas g,
                            Paint textPaint,
                            String pStr,
                            int x,
                            int y,
                            int anchor,
                            int[][] textColors,
                            int[] outline)
    {
        if (isLoaded)
        {
            // Mode 5 has the same requirements as mode 4, with the gradient indexed by pixel
            // column instead of row.
            this.renderMode = 5;
            this.gradientColors = textColors;
            this.outlineColor = outline;
            drawCustomText(g, textPaint, pStr, x, y, anchor);
        }
        else
        {
            // Same fallback as drawStringV; the middle entry of textColors becomes the fill colour.
            textPaint.setColor(Color.rgb(outline[0], outline[1], outline[2]));
            // 描绘外框
            drawAligned(g, textPaint, pStr, x, y, anchor);
            drawAligned(g, textPaint, pStr, x, y - linew, anchor);
            drawAligned(g, textPaint, pStr, x + linew, y, anchor);
            drawAligned(g, textPaint, pStr, x, y + linew, anchor);
            drawAligned(g, textPaint, pStr, x - linew, y, anchor);
            // 装入文字
            textPaint.setColor(Color.rgb(textColors[textColors.length / 2][0], textColors[textColors.length / 2][1], textColors[textColors.length / 2][2]));
            drawAligned(g, textPaint, pStr, x, y, anchor);
        }
    }

    /**
     * drawStringCV <br>
     * 绘制垂直渐变文字
     * 
     * 
     * @param g
     * @param pStr
     * @param x
     * @param y
     * @param anchor
     * @param gradientColors
     */
    public void drawStringCV(Canvas g, Paint textPaint, String pStr, int x, int y, int anchor, int[][] gradientColors)
    {
        if (isLoaded)
        {
            // A null gradient downgrades to mode 0, which draws with whatever textColor the last
            // call that set it left behind.
            this.renderMode = 1;
            this.gradientColors = gradientColors;
            if (this.gradientColors == null)
            {
                this.renderMode = 0;
            }
            drawCustomText(g, textPaint, pStr, x, y, anchor);
        }
        else
        {
            // The middle gradient entry is used as a solid colour. With 9 entries that is index 4.
            // A null gradient keeps the paint's colour, as single-colour text.
            if (gradientColors != null)
            {
                textPaint.setColor(Color.rgb(gradientColors[gradientColors.length / 2][0],
                                             gradientColors[gradientColors.length / 2][1],
                                             gradientColors[gradientColors.length / 2][2]));
            }
            drawAligned(g, textPaint, pStr, x, y, anchor);

        }
    }

    /**
     * drawStringCH <br>
     * 绘制水平渐变文字
     * 
     * @param g
     * @param textPaint
     * @param pStr
     * @param x
     * @param y
     * @param anchor
     * @param gradientColors
     */
    public void drawStringCH(Canvas g, Paint textPaint, String pStr, int x, int y, int anchor, int[][] gradientColors)
    {
        if (isLoaded)
        {
            // Same as drawStringCV, except that mode 2 indexes the gradient by pixel column.
            this.renderMode = 2;
            this.gradientColors = gradientColors;
            if (this.gradientColors == null)
            {
                this.renderMode = 0;
            }
            drawCustomText(g, textPaint, pStr, x, y, anchor);
        }
        else
        {
            if (gradientColors != null)
            {
                textPaint.setColor(Color.rgb(gradientColors[gradientColors.length / 2][0],
                                             gradientColors[gradientColors.length / 2][1],
                                             gradientColors[gradientColors.length / 2][2]));
            }
            drawAligned(g, textPaint, pStr, x, y, anchor);

        }
    }

    /**
     * drawCustomText <br>
     * 绘制自定义文字
     * 
     * @param g
     * @param textPaint
     * @param pStr
     * @param x
     * @param y
     * @param anchor
     */
    private void drawCustomText(Canvas g, Paint textPaint, String pStr, int x, int y, int anchor)
    {
        // The bitmap-font path shared by all draw methods. It reads renderMode and the colour
        // fields set by its caller, so those must be assigned just before the call. The whole
        // string is measured up front with stringWidth, which uses the same per-character advances
        // as the loop below, so anchored text ends where the width said.
        if (!isAllowShow)
        {
            return;
        }
        int len = pStr.length();
        int index = 0;
        int TextW = stringWidth(textPaint, pStr);

        // Turns the anchor into a top-left start point. Right anchors 4, 6 and 8 move x left by
        // the full width, and centre anchors 0, 1 and 2 by half. Anchors 2, 7 and 8 move y up by
        // the full getHeight, and 0, 3 and 4 by half, offsetH included; 1, 5, 6 and unknown values
        // keep y. Example: three ASCII characters with asciiWidth 6 and offsetW 1 measure 21, so
        // anchor 0 at x 100 starts at 90.
        switch (anchor)
        {
            case 0:
                x -= TextW / 2;
                y -= getHeight(textPaint) / 2;
                break;
            case 1:
                x -= TextW / 2;
                break;
            case 2:
                x -= TextW / 2;
                y -= getHeight(textPaint);
                break;
            case 3:
                y -= getHeight(textPaint) / 2;
                break;
            case 4:
                x -= TextW;
                y -= getHeight(textPaint) / 2;
                break;
            case 6:
                x -= TextW;
                break;
            case 7:
                y -= getHeight(textPaint);
                break;
            case 8:
                x -= TextW;
                y -= getHeight(textPaint);
                break;
        }

        for (int charIndex = 0; charIndex < len; ++charIndex)
        {
            char c = pStr.charAt(charIndex);
            // Characters absent from charset are drawn as glyph 0, while their advance still
            // follows the ASCII test on the character itself.
            int glyphID = charset.indexOf(c);
            if (glyphID == -1)
            {
                glyphID = 0;
            }

            // A glyph met for the first time is rendered and cached, then its character is taken
            // again so that the cached bitmap is drawn.
            switch (renderMode)
            {
                // Mode 0 caches by textColor alone, passed twice because every key holds a from
                // colour and a to colour.
                case 0: // 单一颜色
                    boolean isNewGlyph = true;
                    for (int glyphEntryIndex = 0; glyphEntryIndex < glyphCache[glyphID].size(); ++glyphEntryIndex)
                    {
                        GlyphEntry glyphEntry = glyphCache[glyphID].elementAt(glyphEntryIndex);
                        if (glyphEntry.matchesColors(renderMode, textColor, textColor))
                        {
                            // Bitmaps include the linew border, so they are placed linew up and
                            // left to keep the ink at the computed position. index is the running
                            // horizontal advance along the string.
                            T.TP.paintImage(g, textPaint, glyphEntry.getBitmap(), x - linew + index, y - linew, 5);
                            // Characters below 127 advance asciiWidth + offsetW and all others
                            // glyphWidth + offsetW. stringWidth, charWidth and charsWidth use the
                            // same rule.
                            if (c < 127)
                            { // 仅 ASCII 字符
                                index += (asciiWidth + offsetW);
                            }
                            else
                            {
                                index += (glyphWidth + offsetW);
                            }
                            isNewGlyph = false;
                        }
                    }
                    if (isNewGlyph)
                    {
                        loadGlyph(glyphID);
                        // One int per pixel including the border: a 12 by 12 glyph with linew 1
                        // needs 14 * 14 = 196 entries.
                        int[] placeholder = new int[(glyphWidth + linew * 2) * (glyphHeight + linew * 2)];
                        renderGlyph(placeholder);
                        // ARGB_4444 keeps 4 bits per channel, so nearby colours may look alike on
                        // screen even though the cache compares full 8-bit components.
                        Bitmap image = Bitmap.createBitmap(placeholder, glyphWidth + linew * 2, glyphHeight + linew * 2, Bitmap.Config.ARGB_4444);
                        glyphCache[glyphID].addElement(new GlyphEntry(this, renderMode, image, this.textColor, this.textColor));
                        // Stepping charIndex back makes the loop take this character again. The
                        // next pass finds the entry just added, because renderMode and the colours
                        // are unchanged, and draws it. Without this step the character would be
                        // skipped and its advance lost.
                        --charIndex;
                    }
                    break;
                case 1: // 垂直渐变
                case 2: // 水平渐变
                    isNewGlyph = true;
                    for (int glyphEntryIndex = 0; glyphEntryIndex < glyphCache[glyphID].size(); ++glyphEntryIndex)
                    {
                        GlyphEntry glyphEntry = glyphCache[glyphID].elementAt(glyphEntryIndex);
                        // Gradient entries are keyed by the mode plus the first and last gradient
                        // entries only, so two gradients sharing both ends reuse one bitmap. The
                        // gradient must hold at least one entry.
                        if (glyphEntry.matchesColors(renderMode,
                                                     this.gradientColors[0],
                                                     this.gradientColors[this.gradientColors.length - 1]))
                        {
                            T.TP.paintImage(g, textPaint, glyphEntry.getBitmap(), x - linew + index, y - linew, 5);
                            if (c < 127)
                            { // 仅 ASCII 字符
                                index += (asciiWidth + offsetW);
                            }
                            else
                            {
                                index += (glyphWidth + offsetW);
                            }
                            isNewGlyph = false;
                        }
                    }

                    if (isNewGlyph)
                    {
                        loadGlyph(glyphID);
                        int[] placeholder = new int[(glyphWidth + linew * 2) * (glyphHeight + linew * 2)];
                        renderGlyph(placeholder);
                        Bitmap image = Bitmap.createBitmap(placeholder, glyphWidth + linew * 2, glyphHeight + linew * 2, Bitmap.Config.ARGB_4444);
                        glyphCache[glyphID].addElement(new GlyphEntry(this,
                                                              renderMode,
                                                              image,
                                                              this.gradientColors[0],
                                                              this.gradientColors[this.gradientColors.length - 1]));
                        --charIndex;
                    }
                    break;
                case 3: // 描边
                    isNewGlyph = true;
                    for (int glyphEntryIndex = 0; glyphEntryIndex < glyphCache[glyphID].size(); ++glyphEntryIndex)
                    {
                        GlyphEntry glyphEntry = glyphCache[glyphID].elementAt(glyphEntryIndex);
                        // Outline entries are keyed by the text colour and the outline colour.
                        if (glyphEntry.matchesColors(renderMode, this.textColor, this.outlineColor))
                        {
                            T.TP.paintImage(g, textPaint, glyphEntry.getBitmap(), x - linew + index, y - linew, 5);
                            if (c < 127)
                            { // 仅 ASCII 字符
                                index += (asciiWidth + offsetW);
                            }
                            else
                            {
                                index += (glyphWidth + offsetW);
                            }
                            isNewGlyph = false;

                        }
                    }
                    if (isNewGlyph)
                    {
                        loadGlyph(glyphID);
                        int[] placeholder = new int[(glyphWidth + linew * 2) * (glyphHeight + linew * 2)];
                        renderGlyph(placeholder);
                        Bitmap image = Bitmap.createBitmap(placeholder, glyphWidth + linew * 2, glyphHeight + linew * 2, Bitmap.Config.ARGB_4444);
                        glyphCache[glyphID].addElement(new GlyphEntry(this,
                                                              renderMode,
                                                              image,
                                                              this.textColor,
                                                              this.outlineColor));
                        --charIndex;
                    }
                    break;
                case 4: // 垂直渐变 描边
                case 5: // 水平渐变 描边
                    isNewGlyph = true;
                    for (int glyphEntryIndex = 0; glyphEntryIndex < glyphCache[glyphID].size(); ++glyphEntryIndex)
                    {
                        GlyphEntry glyphEntry = glyphCache[glyphID].elementAt(glyphEntryIndex);
                        // The four-argument match also compares the outline colour. Its mode test
                        // comes first, so entries of other modes, which hold no outline colour,
                        // are rejected before that colour is read.
                        if (glyphEntry.matchesColors(renderMode,
                                                     this.gradientColors[0],
                                                     this.gradientColors[this.gradientColors.length - 1],
                                                     this.outlineColor))
                        {
                            T.TP.paintImage(g, textPaint, glyphEntry.getBitmap(), x - linew + index, y - linew, 5);
                            if (c < 127)
                            { // 仅 ASCII 字符
                                index += (asciiWidth + offsetW);
                            }
                            else
                            {
                                index += (glyphWidth + offsetW);
                            }
                            isNewGlyph = false;
                        }
                    }
                    if (isNewGlyph)
                    {
                        loadGlyph(glyphID);
                        int[] placeholder = new int[(glyphWidth + linew * 2) * (glyphHeight + linew * 2)];
                        renderGlyph(placeholder);
                        Bitmap image = Bitmap.createBitmap(placeholder, glyphWidth + linew * 2, glyphHeight + linew * 2, Bitmap.Config.ARGB_4444);
                        glyphCache[glyphID].addElement(new GlyphEntry(this,
                                                              renderMode,
                                                              image,
                                                              this.gradientColors[0],
                                                              this.gradientColors[this.gradientColors.length - 1],
                                                              this.outlineColor));
                        --charIndex;
                    }
                    break;
            }
        }
    }

    /**
     * clearGlyphCache <br>
     * 清除所有缓存的字体
     * 
     */
    public void clearGlyphCache()
    {
        // glyphCache is static, shared by all instances and replaced on each load. Clearing empties every
        // glyph list but keeps the array, so later draws rebuild bitmaps on demand. The early
        // return avoids touching glyphCache before any load has created it.
        if (!isLoaded || glyphCache.length <= 0)
        {
            return;
        }
        for (int glyph = 0; glyph < glyphCache.length; ++glyph)
        {
            glyphCache[glyph].removeAllElements();
        }
    }

    /**
     * charWidth <br>
     * 获取字符宽度
     * 
     * 
     * @param textPaint
     * @param ch
     */
    public int charWidth(Paint textPaint, char ch)
    {
        // On the fallback path, the Paint measures the one-character string and the result is
        // truncated to int. With a loaded font the advance is fixed: with asciiWidth 6, glyphWidth
        // 12 and offsetW 1, 'A' gives 7 and a character at or above 127 gives 13.
        int width = 0;
        if (!isLoaded)
        {
            width = (int) textPaint.measureText(ch + "");
        }
        else
        {
            if (ch < 127)
            {
                width += (asciiWidth + offsetW);
            }
            else
            {
                width += (glyphWidth + offsetW);
            }
        }
        return width;
    }

    /**
     * charsWidth <br>
     * 获取字符数组宽度
     * 
     * 
     * @param textPaint
     * @param data
     * @param offset
     * @param length
     */
    public int charsWidth(Paint textPaint, char[] data, int offset, int length)
    {

        // On the Paint path the arguments go straight to measureText. On the bitmap path, null or
        // empty data or a zero length return 0 before any check. Otherwise offset must lie in 0 to
        // data.length - 1 and offset + length must not pass data.length, or
        // IllegalArgumentException is thrown. With 5 chars, offset 3 and length 2 are accepted,
        // but length 3 is not.
        int width = 0;
        if (!isLoaded)
        {
            width = (int) textPaint.measureText(data, offset, length);
        }
        else
        {
            if (data == null || data.length == 0 || length == 0)
            {
                return width;
            }

            int size = data.length;

            if (offset < 0 || offset > size - 1)
            {
                throw new IllegalArgumentException();
            }
            if (length < 0 || (length + offset) > size)
            {
                throw new IllegalArgumentException();
            }

            for (int position = offset; position < offset + length; ++position)
            {

                if (data[position] < 127)
                {
                    width += (asciiWidth + offsetW);
                }
                else
                {
                    width += (glyphWidth + offsetW);
                }
            }
        }
        return width;
    }

    /**
     * stringWidth <br>
     * 获取字符串宽度
     * 
     * @param pStr
     */
    public int stringWidth(Paint textPaint, String pStr)
    {
        // The width is the sum of per-character advances, including a trailing offsetW after the
        // last character. With asciiWidth 6, glyphWidth 12 and offsetW 1, "Ab" plus one character
        // at or above 127 gives 7 + 7 + 13 = 27. An empty string gives 0.
        int width = 0;
        if (!isLoaded)
        {
            width = (int) textPaint.measureText(pStr);
        }
        else
        {
            int len = pStr.length();
            for (int index = 0; index < len; ++index)
            {
                if (pStr.charAt(index) < 127)
                {
                    width += (asciiWidth + offsetW);
                }
                else
                {
                    width += (glyphWidth + offsetW);
                }
            }
        }
        return width;
    }

    /**
     * getHeight <br>
     * 获取文字的高度
     * 
     */
    public int getHeight(Paint textPaint)
    {
        // Both paths add offsetH. On the Paint path, ascent is negative, so descent - ascent is
        // the full line height: ascent -14.8 and descent 3.9 give ceil(18.7) = 19, plus 2 = 21.
        // With a loaded font the height is glyphHeight + offsetH, which is 14 for 12-pixel glyphs;
        // the linew border is not counted.
        int height = 0;
        if (!isLoaded)
        {
            Paint.FontMetrics m = textPaint.getFontMetrics();
            height = (int) Math.ceil(m.descent - m.ascent) + offsetH;
        }
        else
        {
            height = glyphHeight + offsetH;
        }
        return height;
    }

    /**
     * loadFont <br>
     * 加载字体
     * 
     */
    public void loadFont()
    {
        // Uses the asset folder font/. The folder string is joined directly to the file name, so
        // it must end with a slash.
        loadFont("font/");
    }

    /**
     * loadFont <br>
     * 加载字体
     * 
     * 
     * @param path
     */
    public void loadFont(String path)
    {

        // Reads font.fbf from the given asset folder. It holds a version byte, then width, height
        // and bytes-per-row bytes, a 16-bit big-endian character count and that many 2-byte chars
        // forming charset. These are followed by the glyph bits, glyph by glyph and row by row,
        // and a final byte for asciiWidth. A version other than expectedVersion leaves isLoaded
        // unchanged without logging, and any exception is passed to T.log.
        try
        {

            InputStream inputStream = T.resources.getAssets().open(path + "font.fbf");
            DataInputStream dataInputStream = new DataInputStream(inputStream);

            fileVersion = dataInputStream.read();

            if (fileVersion == expectedVersion)
            {
                glyphWidth = dataInputStream.read();
                glyphHeight = dataInputStream.read();
                bytesPerRow = dataInputStream.read();
                // The count is big-endian: bytes 0x01 and 0x2C give 256 + 44 = 300.
                charCount = (dataInputStream.read() << 8) + dataInputStream.read();

                charset = "";
                for (int charLengthRead = 0; charLengthRead < charCount; ++charLengthRead)
                {

                    // readChar reads two bytes as one big-endian UTF-16 unit and throws at end of
                    // stream, so a short character table aborts the load. A char's position in
                    // charset is its glyph index.
                    charset += dataInputStream.readChar();
                }

                // One int per stored byte: 300 glyphs of 12 rows by 2 bytes need 7200 entries, and
                // glyphData holds the 24 of a single glyph.
                bitmapData = new int[charCount * glyphHeight * bytesPerRow];
                glyphData = new int[glyphHeight * bytesPerRow];
                // Assigning a new array drops the bitmap cache for every instance, since glyphCache is
                // static.
                glyphCache = new Vector[charCount];
                int byteIndex = 0;
                for (int glyph = 0; glyph < charCount; ++glyph)
                {
                    // Each glyph gets an empty list, which drawCustomText fills on first use with
                    // one bitmap per mode and colour combination.
                    glyphCache[glyph] = new Vector<GlyphEntry>();
                    for (int row = 0; row < glyphHeight; ++row)
                    {
                        for (int col = 0; col < bytesPerRow; ++col)
                        {
                            // read() yields 0 to 255, or stores -1 once the stream has ended
                            // rather than throwing.
                            bitmapData[byteIndex] = dataInputStream.read();
                            ++byteIndex;
                        }
                    }
                }

                // asciiWidth follows the bitmap data and sets the advance for characters below
                // 127, which may differ from glyphWidth.
                asciiWidth = dataInputStream.read();
                // Set only after every field has been read; from here on every draw and measure
                // method takes the bitmap path.
                isLoaded = true;
                dataInputStream.close();
                inputStream.close();
            }
        }
        catch (Exception e)
        {
            T.log("FontG loading error : " + e.getMessage());
        }
    }
}
