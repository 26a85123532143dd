/*
 * Moves one carriage horizontally along a lane. The constructor picks a random type, which sets
 * the lane row and the zoom, and a random direction, then scales the given speed by the zoom. Each
 * paint call first steps the position, then draws the scaled sprite. checkHit accepts a single
 * hit, which switches the drawn frame, and isDone reports when the carriage has reached the far
 * end of its lane.
 */
package com.bf.obj.train;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.sunData.LeadData;

// 运动车厢
public class Train {
	private int[] pos = new int[2]; // 位置
	private int[] hitRect = new int[4]; // 碰撞区域
	private int[] config = new int[4]; // 速度、类型、行走方向
	private float zoom; // 缩放
	private int hitState; // 碰撞状态
	private boolean reachedEdge; // 到达边界

	public Train(int spe) {
		init(spe);
		updateRects();
	}

	private void updateRects() {
		// The carriage starts at the lane end indexed by direction: direction 0 starts at
		// trainX[type][0] and runs toward [1], and direction 1 does the reverse.
		pos[0] = LeadData.trainX[config[1]][config[2]];
		pos[1] = LeadData.trainY[config[1]];
		hitRect[0] = pos[0];
		// The hit box is a 40-pixel square scaled by zoom, centred 129 scaled pixels above the
		// position.
		hitRect[1] = (int) (pos[1] - 129 * zoom);
		hitRect[2] = (int) (40 * zoom);
		hitRect[3] = (int) (40 * zoom);
	}

	private void init(int spe) {
		config[1] = T.getRandom(3);
		config[2] = T.getRandom(2);
		zoom = LeadData.trainZoom[config[1]] / 100f;
		// Speed scales with zoom and is clamped to at least 1. For example, speed 3 at 50% gives
		// 1.
		config[0] = (int) (spe * zoom);
		if (config[0] < 1)
			config[0] = 1;
		hitState = 0;
		reachedEdge = false;
	}

	private void paintTrain(Canvas canvas, Paint paint) {
		canvas.save();
		Matrix m = new Matrix();
		m.setScale(zoom, zoom, pos[0], pos[1]);
		canvas.setMatrix(m);
		// hitState doubles as the frame index, so a hit changes the picture.
		T.TP.paintImageX_FH(canvas, paint, Pic.imageSrcs(131), pos[0], pos[1],
				hitState, 2, 2);
		canvas.restore();
	}

	private void move() {
		step();
	}

	private void paintOverlay(Canvas canvas, Paint paint) {
	}

	private void step() {
		switch (config[2]) {
		case 0:
			pos[0] += config[0];
			if (pos[0] >= LeadData.trainX[config[1]][1])
				reachedEdge = true;
			break;
		case 1:
			pos[0] -= config[0];
			if (pos[0] <= LeadData.trainX[config[1]][0])
				reachedEdge = true;
			break;
		}
		// Only x changes, so the box keeps its y.
		hitRect[0] = pos[0];
	}

	public int getConfig(int idx) {
		return config[idx];
	}

	public void paint(Canvas canvas, Paint paint) {
		move();
		paintTrain(canvas, paint);
		paintOverlay(canvas, paint);
	}

	public boolean isDone() {
		return reachedEdge;
	}

	public boolean checkHit(int x, int y) {
		boolean hit = false;
		// Only the first hit counts, and later ones are ignored.
		if (hitState == 0) {
			int w = hitRect[2] / 2;
			int h = hitRect[3] / 2;
			if (T.TM.isRectCollide(hitRect[0] - w, hitRect[1] - h, hitRect[2], hitRect[3], x, y, 1,
					1)) {
				hitState = 1;
				hit = true;
			}
		}
		return hit;
	}
}
