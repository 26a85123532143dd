/*
 * Runs one shooting target. Its config row comes from a table chosen by layer and index, and its
 * type sets the animation, the hit boxes and the attack, money and health stats. Each frame
 * paintObj first advances the status machine and the attack flash, then draws the sprite scaled by
 * the config percentage and mirrored toward its target. Shots arrive through runArea, which tests
 * the point against the head and body boxes and moves the agent into a hurt, death or blink
 * status. Peo agents walk their path in status 0, and they are marked dead either on reaching its
 * end or 30 ticks after being hit.
 */
package com.bf.obj.agg;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.spx.SpxUtil;
import com.bf.main.BFFAActivity;
import com.bf.canvasSun.game.GamePlay;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.sunData.AggData;
import com.bf.sunData.PreData;

public class Agg extends SpxUtil {
	/**
	 * Both rects hold centre x, centre y, width and height in screen pixels, and updateRects
	 * rebuilds them whenever the position changes.
	 */
	private int[] bodyRect = new int[4];// 身体区域
	private int[] headRect = new int[4];// 头部区域
	public int status;
	/**
	 * initState overwrites config[5] with the speed scaled by the config[7] percentage.
	 */
	private int[] config = new int[8];// 0-1目标点、2-3起点、4类型、5速度、7倍率%
	private int[][] path;// 路径
	/**
	 * This is a point index into path, advanced by config[5] points per tick.
	 */
	private int pathIndex;// 当前路径点
	private int waitTimer;// 等待计时器
	/**
	 * This is the number of idle ticks before firing, 150 plus T.getRandom(150), drawn again only
	 * when idle is entered from another status.
	 */
	private int waitLimit;// 等待最大值
	private boolean attacking;// 是否攻击中
	private int attackFrame;// 攻击帧
	private int flipDir;// 水平翻转
	private int blinkFrame;// 闪烁帧
	private int peoTimer;// 市民计时器
	private float scale;// 缩放比例
	private int[] stats = new int[3];// 攻击力、金钱、血量
	private boolean dead;// 是否死亡
	private boolean started;// 死亡动画启动

	/**
	 * The config must load first because every later step reads it, and updateRects needs the
	 * absX/absY set by loadActionFrames.
	 */
	public Agg(int cfg) {
		loadConfig(cfg);
		loadActionFrames();
		updateRects();
		loadStats();
		initState();
	}

	/**
	 * Returns 99 for a head hit, 1 for a body hit and 0 for a miss. The head is tested first,
	 * so a point inside both counts as 99.
	 */
	private int checkHit(int x, int y) {
		int result;
		int bw = headRect[2] / 2;
		int bh = headRect[3] / 2;
		// The rects are stored by centre, so half the size is subtracted to get the top-left
		// corner the collision test takes, and the shot is a 1x1 rect.
		if (T.TM.isRectCollide(headRect[0] - bw, headRect[1] - bh, headRect[2], headRect[3], x, y, 1, 1)) {
			if (!isPeo())
				getGamePlay().addTip(x, y, 0);
			else
				getGamePlay().addTip(x, y, 1);
			result = 99;
		} else {
			bw = bodyRect[2] / 2;
			bh = bodyRect[3] / 2;
			if (T.TM.isRectCollide(bodyRect[0] - bw, bodyRect[1] - bh, bodyRect[2], bodyRect[3], x, y, 1, 1)) {
				if (isPeo())
					getGamePlay().addTip(x, y, 1);
				result = 1;
			} else
				result = 0;
		}
		return result;
	}

	private void loadActionFrames() {
		// The type in config[4] picks the animation set, and the agent starts at the path start
		// (config[2], config[3]).
		actionDatIndex = config[4];
		actionDelay = 50;
		actionStatus = 0;
		actionDirNum = 1;
		actionWait = actionStatus;
		absX = config[2];
		absY = config[3];
		visible = true;
	}

	private void loadConfig(int cfg) {
		for (int i = 0; i < config.length; i++)
			config[i] = AggData.aggLoc[PreData.pd.getLayer()][cfg][i];
	}

	private void paintAgg(Canvas canvas, Paint paint) {
		paintWithScale(canvas, paint);
	}

	private void updateRects() {
		// Table offsets and sizes are scaled by the config[7] percentage with integer division,
		// then shifted by the position. For example, a table x of 20 at 150% gives 30 + absX.
		bodyRect[0] = AggData.aggInfo1[config[4]][0] * config[7] / 100 + absX;
		bodyRect[1] = AggData.aggInfo1[config[4]][1] * config[7] / 100 + absY;
		bodyRect[2] = AggData.aggInfo1[config[4]][2] * config[7] / 100;
		bodyRect[3] = AggData.aggInfo1[config[4]][3] * config[7] / 100;
		headRect[0] = AggData.aggInfo2[config[4]][0] * config[7] / 100 + absX;
		headRect[1] = AggData.aggInfo2[config[4]][1] * config[7] / 100 + absY;
		headRect[2] = AggData.aggInfo2[config[4]][2] * config[7] / 100;
		headRect[3] = AggData.aggInfo2[config[4]][3] * config[7] / 100;
	}

	private void paintWithScale(Canvas canvas, Paint paint) {
		canvas.save();
		Matrix matrix = new Matrix();
		// The sprite is scaled around its own position so it stays anchored, then mirrored about
		// the same point when flipDir is -1. setMatrix replaces the canvas matrix, and restore
		// undoes that.
		matrix.setScale(scale, scale, absX, absY);
		matrix.postScale(flipDir, 1, absX, absY);
		canvas.setMatrix(matrix);
		paintX(canvas, paint);
		if (attacking) {
			// runAtt keeps attackFrame within 0..5, so attackFrame / 2 steps through flash frames
			// 0, 1 and 2.
			T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(108),
					bodyRect[0] + AggData.attLoc[config[4]][0], bodyRect[1] + AggData.attLoc[config[4]][1],
					attackFrame / 2, 3, 0);
		}
		if (isPeo()) {
			// blinkFrame cycles 0..3, so blinkFrame / 2 alternates the overlay between frames 0
			// and 1.
			if (isStatus(5)) {
				T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(107), bodyRect[0],
						bodyRect[1], blinkFrame / 2, 2, 0);
			}
		}
		canvas.restore();
	}

	private void loadStats() {
		for (int i = 0; i < stats.length; i++)
			stats[i] = AggData.aggData[i][config[4]];
	}

	private void paintOverlay(Canvas canvas, Paint paint) {
	}

	private void initState() {
		if (!isPeo()) {
			// A non-peo whose target equals its start pauses (status 7) and then idles. Every
			// other agent gets a line of points from its start to its target.
			if (config[0] == config[2] && config[1] == config[3]) {
				setStatus(7);
			} else {
				setStatus(5);
				path = T.TM.getLinePoints(config[2], config[3], config[0], config[1]);
			}
		} else {
			setStatus(0);
			path = T.TM.getLinePoints(config[2], config[3], config[0], config[1]);
		}
		pathIndex = 0;
		// The agent faces right unless the target lies left of the start.
		flipDir = (config[2] <= config[0]) ? 1 : -1;
		waitTimer = 0;
		waitLimit = T.getRandom(150) + 150;
		attackFrame = 0;
		peoTimer = 0;
		blinkFrame = 0;
		scale = (float) config[7] / 100;
		// Speed scales with size, and the clamp keeps small agents moving. For example, speed 3 at
		// 30% gives 0, which becomes 1.
		config[5] = (int) (scale * config[5]);
		if (config[5] <= 0)
			config[5] = 1;
		dead = false;
		started = false;
	}

	private void updateAll() {
		updateStatus();
		runAtt();
	}

	private void updateStatus() {
		if (!isPeo()) {
			switch (status) {
			case 0:
				// waitTimer keeps counting across idle animation loops, because setStatus(0)
				// called from status 0 does not reset it.
				waitTimer++;
				if (waitTimer >= waitLimit)
					setStatus(1);
				else if (actionEnded)
					setStatus(0);
				break;
			case 1:
				// Damage is applied once per attack, on the type's attack frame and only on the
				// tick that frame starts.
				if (actionFrameIndex == AggData.attFrame[config[4]] && isNewFrame) {
					getGamePlay().setLife(-stats[0]);
					attacking = true;
					attackFrame = 0;
				}
				if (actionEnded)
					setStatus(0);
				break;
			case 2:
				// The first death tick restarts the animation. On later ticks, the end of that
				// animation marks the agent dead and may drop a prop.
				if (!started) {
					actionFrameIndex = 0;
					started = true;
				} else {
					if (actionEnded) {
						dead = true;
						// The random bound grows by five per layer and only draws above 100 drop a
						// prop, so higher layers drop props more often.
						if (T.getRandom(100 + PreData.pd.getLayer() * 5) > 100)
							getGamePlay().addProp(bodyRect[0], bodyRect[1]);
					}
				}
				break;
			case 3:
			case 4:
				if (actionEnded)
					setStatus(0);
				break;
			case 5:
				// The move animation loops until moveAlongPath switches the agent to arrive.
				moveAlongPath();
				if (actionEnded)
					setStatus(5);
				break;
			case 6:
				if (actionEnded)
					setStatus(0);
				break;
			case 7:
				if (actionEnded)
					setStatus(0);
				break;
			case 8:
			case 9:
				if (actionEnded)
					dead = true;
				break;
			}
		} else {
			switch (status) {
			case 0:
				moveAlongPath();
				if (actionEnded)
					setStatus(0);
				break;
			case 5:
				// After 30 blinking ticks, a hit peo is removed with the same counter calls as one
				// that reaches its path end.
				peoTimer++;
				if (peoTimer >= 30) {
					getGamePlay().reduceAggRemain();
					getGamePlay().addHitCount(2);
					dead = true;
				}
				blinkFrame++;
				if (blinkFrame >= 4)
					blinkFrame = 0;
				if (actionEnded)
					setStatus(5);
				break;
			}
		}
	}

	private void moveAlongPath() {
		pathIndex += config[5];
		// An overshoot is clamped to the last point so the read below stays in bounds. A non-peo
		// then arrives (status 6), and a peo is removed.
		if (pathIndex >= path.length) {
			pathIndex = path.length - 1;
			if (!isPeo()) {
				setStatus(6);
			} else {
				getGamePlay().reduceAggRemain();
				getGamePlay().addHitCount(2);
				dead = true;
			}
		}
		absX = path[pathIndex][0];
		absY = path[pathIndex][1];
		updateRects();
	}

	private GamePlay getGamePlay() {
		return BFFAActivity.bffa.gameCanvas.getGamePlay();
	}

	public int getConfig(int cfg) {
		return config[cfg];
	}

	public boolean isArea() {
		// For a peo, status 0 is its walk, so it can be shot while walking, whereas a non-peo
		// moving in status 5 cannot.
		return isStatus(0) || isStatus(1) || isStatus(3) || isStatus(4);
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isPeo() {
		return config[4] == 6;
	}

	public boolean isStatus(int st) {
		return status == st;
	}

	@Override
	public void keyActionX() {
	}

	public void paintObj(Canvas canvas, Paint paint) {
		updateAll();
		paintAgg(canvas, paint);
		paintOverlay(canvas, paint);
	}

	public boolean runArea(int ax, int ay, int damage, int type) {
		boolean result = false;
		// The health check also stops further hits on an agent already at zero.
		if (stats[2] > 0 && isArea()) {
			// A head hit deals 99 times damage, a body hit 1 times damage.
			int dmg = checkHit(ax, ay) * damage;
			if (dmg > 0) {
				getGamePlay().addHitCount(0);
				if (!isPeo()) {
					// For example, with health 100 and damage 10, a body hit leaves 90 and hurts
					// the agent, while a head hit deals 990 and kills it, with health clamped to
					// 0.
					stats[2] -= dmg;
					if (stats[2] <= 0) {
						stats[2] = 0;
						setStatus(2);
						getGamePlay().reduceAggRemain();
						getGamePlay().addHitCount(2);
						getGamePlay().setScore(stats[1]);
						MuAuPlayer.muaup.aupStart(MUAU.AU_9);
					} else {
						// The hurt status is chosen at random between 3 and 4.
						setStatus(3 + T.getRandom(2));
						MuAuPlayer.muaup.aupStart(MUAU.AU_8);
					}
				} else {
					// Any hit on a peo zeroes its health, passes stats[1] to setScore and starts
					// the blink status.
					stats[2] = 0;
					getGamePlay().setScore(stats[1]);
					setStatus(5);
				}
				result = true;
			}
		}
		return result;
	}

	public void runAtt() {
		if (attacking) {
			attackFrame++;
			// The flash lasts six ticks after each attack.
			if (attackFrame >= 6) {
				attackFrame = 0;
				attacking = false;
			}
		}
	}

	@Override
	public void runThreadX() {
	}

	@Override
	public void runX() {
	}

	@Override
	public void runX(Object obj) {
	}

	public void setStatus(int st) {
		switch (st) {
		case 0:
			// Only a change into idle from another status restarts the wait with a new limit.
			if (!isPeo()) {
				if (status != 0) {
					waitTimer = 0;
					waitLimit = T.getRandom(150) + 150;
				}
			}
			break;
		case 5:
			// A peo's status 5 plays animation 0 while the status stays 5.
			if (isPeo()) {
				actionFrameIndex = 0;
				setActionStatus(0, 1);
				status = st;
				return;
			}
			break;
		}
		// Every status change restarts the animation at frame 0.
		actionFrameIndex = 0;
		setActionStatus(st, 1);
		status = st;
	}
}
