package com.jalnotia.bftool.util;

/**
 * 颜色分割，用于将复合颜色值分割成 R、G、B 分量
 * 
 */
public class ColorSplitter
{

    /**
     * 分割RGB
     * 
     * @param compositeRgb
     *            复合RGB
     */
    public int[] splitRgb(int compositeRgb)
    {
        // Masks come before shifts, so a set alpha byte cannot sign-extend. 0xFF336699 gives {51,
        // 102, 153}; alpha is dropped.
        return new int[] { (0xFF0000 & compositeRgb) >> 16, (0x00FF00 & compositeRgb) >> 8, (0x0000FF & compositeRgb) };
    }

}
