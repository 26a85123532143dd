/*
 * Draws an entry from StrData.head that drifts upward and fades out by one step per draw call,
 * until isFinished turns true.
 */
package com.bf.obj.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.bf.tool.StrData;

public class FloatText {
	private int[] pos = new int[2];
	private int textIndex;
	private int speed;
	private int alpha;
	private int[] color = new int[]{255, 0, 0};
	private boolean finished;
	
	public FloatText(int[] _pos, int _textIndex) {
		// The caller's array is kept, not copied, so rise moves the array that was passed in.
		pos = _pos;
		textIndex = _textIndex;
		speed = 16;
		alpha = 255;
	}
	
	private void rise() {
		pos[1] -= speed;
		speed -= 4;
		// The rise per frame goes 16, 12, 8, 4 and then stays at 2; alpha falls by 8 from 255 and
		// reaches 0 on the 32nd call.
		if (speed <= 2) {
			speed = 2;
		}
		alpha -= 8;
		if (alpha <= 0) {
			alpha = 0;
			finished = true;
		}
	}
	
	private void drawText(Canvas _canvas, Paint _paint){
		_paint.setColor(Color.rgb(color[0], color[1], color[2]));
		_paint.setAlpha(alpha);
		_paint.setTextSize(30);
		_canvas.drawText(StrData.head[textIndex], pos[0]-T.FG.stringWidth(_paint, StrData.head[textIndex])/2, 
				pos[1], _paint);
		// Restores size 25 and full opacity on the shared Paint.
		_paint.setTextSize(25);
		_paint.setAlpha(255);
	}
	
	public void draw(Canvas _canvas, Paint _paint) {
		drawText(_canvas, _paint);
		rise();
	}
	public boolean isFinished() {
		return finished;
	}
}
