/*
 * Draws the help and sound menu screens and dimming rectangles through one shared instance, eff.
 * initHelp or initSound stores the state a screen needs, and then the matching paint method is
 * called each frame with that frame's Canvas and Paint. paintHelp also moves its scroll on every
 * call. The shady methods change the shared Paint's color and style and restore only its alpha to
 * 255.
 */
package com.bf.sunData;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.tool.GameData;

public class Eff {

	public static Eff eff = new Eff();
	
	/**
	 * Read once when the static eff instance is built, so later changes to the ICanvas sizes are
	 * not seen here.
	 */
	private int screenWidth = ICanvas.w_fixed, screenHeight = ICanvas.h_fixed;// 屏幕宽高

	private int soundIndex; // 声音图片索引
	private int helpIndex; // 帮助图片索引
	private int[] helpRect = new int[4]; // 帮助文字矩形区域
	private int helpY; // 帮助文字滚动坐标
	private int helpSpeed; // 帮助文字滚动速度

	private boolean tran; // 过渡效果

	/* ----------------------------------------------------- 初始化函数 */

	// 加载过渡效果资源
	public void initTran() {
	}

	// 加载剧情资源
	public void initStory() {
	}

	// 加载层资源
	public void initLayer() {
	}

	// 加载暂停界面资源
	public void initPause() {
	}

	// 加载帮助资源
	public void initHelp(int index) {
		helpIndex = index;
		helpRect[0] = 294;
		helpRect[1] = 151;
		helpRect[2] = 505;
		helpRect[3] = 375;
		// Starts half the image height below the bottom edge. paintHelp moves it up by helpSpeed
		// each frame and resets it here once it passes half the height above the top edge.
		helpY = helpRect[3] + Pic.imageSrcs(24).getHeight() / 2;
		helpSpeed = 1;
	}

	// 加载声音资源
	public void initSound(int index) {
		soundIndex = index;
	}

	// 加载通关资源
	public void initPass() {
	}

	// 加载错误资源
	public void initErr() {
	}

	// 加载全部资源
	public void initAll() {
	}

	/* ----------------------------------------------------- 绘制函数 */

	// 绘制过渡效果
	public void paintTran(Canvas canvas, Paint paint) {
	}

	// 绘制剧情
	public void paintStory(Canvas canvas, Paint paint) {
	}

	// 绘制层
	public void paintLayer(Canvas canvas, Paint paint) {
	}

	// 绘制暂停界面
	public void paintPause(Canvas canvas, Paint paint) {
	}

	// 绘制帮助
	public void paintHelp(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(1), screenWidth / 2, screenHeight / 2,
				0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(21), screenWidth / 2, screenHeight / 2,
				0);
		switch (helpIndex) {
		case 0: // 在矩形区域内滚动帮助图片
			// Saving before clipping lets restore drop the clip, so the title and button drawn
			// after the switch are not cut off.
			canvas.save();
			canvas.clipRect(helpRect[0], helpRect[1], helpRect[2], helpRect[3]);

			T.TP.paintImage(canvas, paint, Pic.imageSrcs(24), screenWidth / 2, helpY,
					0);

			canvas.restore();
			break;
		case 1:
			// The box size comes from the same rectangle: 505 - 294 = 211 wide by 375 - 151 = 224
			// high.
			T.TS.drawTextBox(canvas, paint, "", helpRect[0], helpRect[1], helpRect[2] - helpRect[0],
					helpRect[3] - helpRect[1], GameData.fontColorI, GameData.fontColorO, 0, 0);
			break;
		default:
			break;
		}
		// helpIndex picks image 22 or 23 from PicData.help, so any value outside 0 and 1 throws
		// here.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(PicData.help[helpIndex]), 398, 115, 0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(26), 699, 438, 0);

		if (helpIndex != 1) {
			helpY -= helpSpeed;
			// Example: if image 24 were 100 pixels tall, helpY would run from 425 down to 101 and
			// then jump back, which is 324 frames per loop at speed 1.
			if (helpY <= helpRect[1] - Pic.imageSrcs(24).getHeight() / 2) {
				helpY = helpRect[3] + Pic.imageSrcs(24).getHeight() / 2;
			}
		}
	}

	// 绘制声音
	public void paintSound(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(1), screenWidth / 2, screenHeight / 2,
				0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(9), screenWidth / 2, 219, 0);
		// soundIndex picks image 10, 11 or 12 from PicData.menu2, so it must be 0 to 2.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(PicData.menu2[soundIndex]), 402, 224, 0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(7), 112, 418, 0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(8), 688, 418, 0);
	}

	// 绘制通关界面
	public void paintPass(Canvas canvas, Paint paint) {
	}

	// 绘制错误
	public void paintErr(Canvas canvas, Paint paint) {
	}

	// 绘制全部资源
	public void paintAll(Canvas canvas, Paint paint) {
	}

	// 绘制阴影
	public void paintShady1(Canvas canvas, Paint paint) {
		// Color.rgb sets full alpha, so setAlpha must follow setColor. An alpha of 100 out of 255
		// gives about 39 percent black over the whole screen.
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(100);
		canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
		paint.setAlpha(255);
	}

	// 绘制灰度矩形
	public void paintShady2(Canvas canvas, Paint paint, int x1, int y1, int x2, int y2, int rgb, int alpha) {
		paint.setColor(Color.rgb(rgb, rgb, rgb));
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(alpha);
		canvas.drawRect(x1, y1, x2, y2, paint);
		paint.setAlpha(255);
	}

	/**
	 * Same grey fill as paintShady2, but with the corners rounded by the radii rx and ry.
	 */
	public void paintShady3(Canvas canvas, Paint paint, int x1, int y1, int x2, int y2, int rgb, int alpha, int rx,
			int ry) {
		paint.setColor(Color.rgb(rgb, rgb, rgb));
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(alpha);
		canvas.drawRoundRect(new RectF(x1, y1, x2, y2), rx, ry, paint);
		paint.setAlpha(255);
	}

	// 绘制彩色圆角矩形(填充或描边)
	public void paintShady4(Canvas canvas, Paint paint, int x1, int y1, int x2, int y2, int[] rgb, int alpha, int rx,
			int ry, boolean isFill) {
		paint.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
		// With isFill false only the outline is drawn, using the Paint's current stroke width.
		paint.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setAlpha(alpha);
		canvas.drawRoundRect(new RectF(x1, y1, x2, y2), rx, ry, paint);
		paint.setAlpha(255);
	}

	/* ----------------------------------------------------- 属性函数 */

	// 获取过渡效果
	public boolean getTran() {
		return tran;
	}

}
