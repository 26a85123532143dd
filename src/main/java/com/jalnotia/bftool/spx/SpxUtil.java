/*
 * Base for sprites animated from SpxCtrl.sc.spxAction. Each paintX call copies the absolute
 * position to the drawing position and picks the frame row from status and direction. It then
 * draws every part of the current frame and advances the frame on a time delay. Changing status or
 * direction restarts at frame 0. A looped action counts down its loops and falls back to the
 * actionWait status. isNewFrame tells callers whether the row or frame changed since the previous
 * update.
 */
package com.jalnotia.bftool.spx;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.obj.ObjectUtil;

public abstract class SpxUtil extends ObjectUtil
{

	public int actionDatIndex;
	private int cachedStatusIndex;
	public int actionStatus;
	public int actionDirect;
	public int actionFrameIndex;
	private int lastStatusIndex;
	private int lastFrameIndex;
	public boolean isNewFrame;
	public int actionStatusIndex;
	public boolean visible;
	public int actionDirNum = 4;

	private long lastFrameTime;
	public int actionDelay = 50;
	public int actionWait;
	public int actionLoop;
	public boolean actionEnded;

	public int actionlv = 0;

	public int[][] actionCollis;

	/**
	 * Setting the same status again does not restart the animation; it only resets the loop count.
	 */
	public void setActionStatus(int actionStatus, int loop)
	{
		if (this.actionStatus != actionStatus)
		{
			this.actionStatus = actionStatus;
			this.actionFrameIndex = 0;
		}
		this.actionLoop = loop;
	}

	public void setActionDirect(int actionDirect)
	{
		if (this.actionDirect != actionDirect)
		{
			this.actionDirect = actionDirect;
			this.actionFrameIndex = 0;
		}
	}

	public int refActionFraIndex()
	{
		// Example: status 2, direction 1 and actionDirNum 4 give row 9, so the rows of one status
		// sit side by side, one per direction.
		return this.actionDirect + this.actionStatus * this.actionDirNum;
	}

	public void setAbsXY(int x, int y)
	{
		setAbsX(x);
		setAbsY(y);
	}

	public void setAbsX(int x)
	{
		this.absX = x;
	}

	public void setAbsY(int y)
	{
		this.absY = y;
	}

	public boolean isWaitStatus()
	{
		return actionWait == actionStatus;
	}

	public void refXY()
	{
		this.obj_x = this.absX;
		this.obj_y = this.absY;
	}

	public void paintX(Canvas canvas, Paint paint)
	{
		refXY();
		loadActionFrames();
		paint(canvas, paint);
		updataFrame();
	}

	private void loadActionFrames()
	{
		// actionDatIndex must be an action id that SpxCtrl has loaded; otherwise this row is null.
		frames = SpxCtrl.sc.spxAction[actionDatIndex];
		actionStatusIndex = refActionFraIndex();
		cachedStatusIndex = actionStatusIndex;
	}

	private int frames[][][];

	public void paint(Canvas canvas, Paint paint)
	{
		if (visible)
		{

			// each frame entry is a triple: image index, x offset, y offset
			for (int i = 0; i < frames[cachedStatusIndex][//
			actionFrameIndex].length; i += 3)
			{
				T.TP.paintImageXCED(canvas, paint, SpxCtrl.sc.images[SpxCtrl.sc.imageIndex[frames[cachedStatusIndex][//
						actionFrameIndex][i]][0]], this.obj_x + frames[cachedStatusIndex][//
						actionFrameIndex][i + 1], this.obj_y + frames[cachedStatusIndex][//
						actionFrameIndex][i + 2], 0,
						SpxCtrl.sc.imageIndex[frames[cachedStatusIndex][//
								actionFrameIndex][i]][1]); //
			}
		}
	}

	public void updataFrame()
	{
		if (visible)
		{
			this.actionEnded = false;
			// Advances at most one frame per call, once actionDelay has passed on T.getTime().
			if ((T.getTime()) - this.lastFrameTime >= actionDelay)
			{
				this.lastFrameTime = T.getTime();
				this.actionFrameIndex++;
				// actionEnded is true only on the call that reaches the last frame while
				// actionLoop is 1.
				if ((this.actionFrameIndex == this.frames[cachedStatusIndex].length - 1) && (this.actionLoop == 1))
				{
					this.actionEnded = true;
				}

				// Example with 3 frames and actionLoop 2: the first wrap leaves 1 loop, and the
				// second wrap leaves 0 and switches the status to actionWait. The new row is
				// picked up by the next paintX.
				if (this.actionFrameIndex >= this.frames[cachedStatusIndex].length)
				{
					this.actionFrameIndex = 0;

					if (this.actionWait != this.actionStatus)
					{
						this.actionLoop--;
						if (this.actionLoop <= 0)
						{
							this.actionStatus = this.actionWait;
						}
					}
				}
			}
			// actionStatusIndex was computed before this update, so a status fallback made in this
			// call shows up as a new frame only on the next paintX.
			if (this.lastStatusIndex == this.actionStatusIndex && //
					this.lastFrameIndex == this.actionFrameIndex)
			{
				this.isNewFrame = false;
			}
			else
			{
				this.lastStatusIndex = this.actionStatusIndex;
				this.lastFrameIndex = this.actionFrameIndex;
				this.isNewFrame = true;
			}

		}
	}

}
