package com.jalnotia.bftool.npc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.map.MapCtrl;
import com.jalnotia.bftool.obj.ObjectUtil;

/**
 * 精灵的基类，所有游戏内精灵均继承于此类．
 * 
 * 
 */
public abstract class NpcUtil extends ObjectUtil {
	
	private int lastFrameIndex;//上一次动作帧下标
	private int lastStatusIndex;//上一次动作状态下标
	
	/**
	 * Holds the map's frame table, indexed by status index, then frame, then a flat list of
	 * triples.
	 */
	private int[][][] frameData; // 动画数据缓存
	private int frameDataIndex; // 动画数据缓存索引
	/**
	 * 帧刷新时间间隔（毫秒）
	 */
	public int actionDelay = 50;
	
	/**
	 * 动作帧所在的MAP下标
	 */
	public int actionDatIndex;
	
	/**
	 * 动作帧方向数量
	 */
	public int actionDirNum = 1;
	/**
	 * 当前动作帧数据下标（由方向和动作状态计算得出）
	 */
	public int actionStatusIndex;
	/**
	 * 动作帧下标
	 */
	public int actionFrameIndex;
	/**
	 * index对应的方向
	 */
	public int actionDirect;
	/**
	 * 动作状态,对应每层beans数组里面的下标
	 */
	public int actionStatus;

	/**
	 * 动作等级
	 */
	public int actionlv = 0;
	
	/**
	 * 动作循环播放次数（减到小于等于0时切换为等待动作）
	 */
	public int actionLoop;
	/**
	 * 动作等待时执行的动作
	 */
	public int actionWait;
	/**
	 * 帧数据是否为新的一帧。
	 */
	public boolean isNewFrame;
	/**
	 * 动作播放1次是否停滞
	 */
	public boolean actionEnded;
	public int[][] actionCollis;
	/**
	 * 是否可见
	 */
	public boolean visible;
	/**
	 * 帧刷新记时
	 */
	private long lastUpdateTime;
	public NpcUtil() {

	}

	/**
	 * 获取动作帧数据信息。
	 */
	private void prepareFrameData() {
		// Re-read on every paint, so changes to actionDatIndex, direction or status take effect on
		// the next drawn frame.
		frameData = MapCtrl.mc.mapC[actionDatIndex];
		// For example, with actionDirNum 4, status 2 and direction 1, the index is 9.
		actionStatusIndex = refActionFraIndex();
		frameDataIndex = actionStatusIndex;
	}
	/**
	 * 是否处于等待行为状态.
	 */
	public boolean isWaitStatus() {
		return actionWait == actionStatus;
	}
	/**
	 * 绘制精灵动作帧。
	 * @param canvas
	 * @param paint 
	 */
	public void paint(Canvas canvas, Paint paint) {
		if (visible) {
			// Each frame is a flat list of triples: an image slot into imageIndex, then x and y
			// offsets from obj_x and obj_y.
			for (int i = 0; i < frameData[frameDataIndex][actionFrameIndex].length; i += 3) {
				T.TP.paintImageXCED(canvas, paint,
						MapCtrl.mc.images[MapCtrl.mc.imageIndex[frameData[frameDataIndex][actionFrameIndex][i]][0]],
						obj_x + frameData[frameDataIndex][actionFrameIndex][i + 1],
						obj_y + frameData[frameDataIndex][actionFrameIndex][i + 2], 0,
						MapCtrl.mc.imageIndex[frameData[frameDataIndex][actionFrameIndex][i]][1]);
			}
		}
	}
	@Override
	public void paintX(Canvas canvas, Paint paint) {
		// The order matters: paint needs frameData from prepareFrameData, and the frame advances
		// only after it has been drawn.
		refXY();
		prepareFrameData();
		paint(canvas, paint);
		updataFrame();
	}
	/**
	 * 获取当前状态下的动作帧下标。
	 */
	public int refActionFraIndex() {
		return actionDirect + actionStatus * actionDirNum;
	}
	
	/**
	 * 从世界X，Y坐标，转换为真实X，Y坐标（绘制用的坐标）。
	 */
	public void refXY() {
		// 当前横纵坐标
		obj_x = absX;
		// No offset is applied, so the draw position equals the world position.
		obj_y = absY;
	}
	
	/**
	 * 设置Npc的X坐标信息。
	 * @param absX
	 */
	public void setAbsX(int absX) {
		this.absX = absX;
	}
	
	/**
	 * 设置Npc的X，Y坐标信息。
	 * @param absX
	 * @param absY
	 */
	public void setAbsXY(int absX, int absY) {
		setAbsX(absX);
		setAbsY(absY);
	}

	/**
	 * 设置Npc的Y坐标信息。
	 * @param absY
	 */
	public void setAbsY(int absY) {
		this.absY = absY;
	}
	
	/**
	 * 设置Npc的方向信息。
	 * @param direct
	 */
	public void setActionDirect(int direct) {
		// 如果方向有改变，则
		if (actionDirect != direct) {
			actionDirect = direct;
			actionFrameIndex = 0;
		}		
	}
	
	/**
	 * 设置Npc的动作行为。
	 * @param status
	 * @param loop
	 */
	public void setActionStatus(int status, int loop) {		
		// 如果行为有改变，则
		if (actionStatus != status) {
			actionStatus = status;
			actionFrameIndex = 0;
		}
		// The loop count is set even when the status is unchanged, so repeating the same status
		// refreshes the count without restarting the frame.
		actionLoop = loop;		
	}
	
	/**
	 * 更新动画帧数据。
	 */
	public void updataFrame() {
		// 判断是否可见
		if (visible) {			
			// 默认动态播放1次后，NPC动作播放完毕
			actionEnded = false;
			// 获取当前播放时间
			if (T.getTime() - lastUpdateTime >= actionDelay) {
				// 刷新上次更新时间
				lastUpdateTime = T.getTime();
				// At most one frame advances per call, however much time has passed since the last
				// update.
				++actionFrameIndex;
				// 判断是否是最后一帧
				if (actionFrameIndex == frameData[frameDataIndex].length - 1) {
					// actionEnded is true only on the call that reaches the last frame with one
					// play left, and it is cleared at the top of every visible call.
					if (actionLoop == 1) {
						// 播放1次动作停止
						actionEnded = true;
					}
				}
				if (actionFrameIndex >= frameData[frameDataIndex].length) {
					actionFrameIndex = 0;
					// 当动态不是等待状态的时候，循环次数，指定播放次数
					if (actionWait != actionStatus) {
						// For example, four frames with loop 2 play frames 0 to 3 twice and then
						// switch to actionWait. The wait action repeats without counting down, and
						// frameDataIndex keeps the old action until the next prepareFrameData.
						--actionLoop;
						if (actionLoop <= 0)
							actionStatus = actionWait;
					}
				}
			}
			// 判断MAP是否是新的一帧图片，更新下次变化的判断值
			if (lastStatusIndex == actionStatusIndex
					&& lastFrameIndex == actionFrameIndex) {
				// isNewFrame is true when either the status index or the frame index differs from
				// the previous visible call.
				isNewFrame = false;
			} else {
				lastStatusIndex = actionStatusIndex;
				lastFrameIndex = actionFrameIndex;
				isNewFrame = true;
			}
		}
	}

}
