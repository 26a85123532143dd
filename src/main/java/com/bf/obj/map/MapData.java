/*
 * Keeps the state of the current map for drawing: a camera that eases toward a clamped target, the
 * window of cells worth drawing, and per-cell animation frames. loadingData must run first; it
 * clears all state, has MapCtrl.mc load the cell grid, then sizes the frame arrays and the
 * screen-sized cell counts. Each tick, runMap moves the camera and recomputes the window, and
 * runMapThread decides whether frames advance. paintMap then draws the base layer, and then the B
 * and C layers row by row, using the window and flag those two set.
 */
package com.bf.obj.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.map.MapCtrl;

/**
 * 游戏中的地图数据：相机跟随、视口裁剪与图层绘制
 */
public class MapData {
    /**
     * Shared instance; the constructor overwrites it, so it always points at the most recently
     * built MapData.
     */
    public static MapData md = new MapData();

    public final String LOGKEY = "MapData";

    // 地图实际像素尺寸
    public int mapW;
    public int mapH;

    // 地图宏块数量
    public int mapWNum;
    public int mapHNum;

    // 相机当前像素坐标与目标坐标
    private int cameraX;
    private int cameraY;
    private int targetX;
    private int targetY;
    private boolean cameraMoved = false;

    // 每格像素尺寸与半格偏移，用于绘制居中
    public int unit = 32;
    /**
     * Half a cell, added to every drawn x and y; with unit 32 it is 16.
     */
    public int offset = unit / 2;

    // 图层帧索引存储
    public int[][] mapBFrames;
    /**
     * Per-cell state for the C layer: the action row chosen for a cell and the frame within that
     * action; sized to the grid by initMapArrays.
     */
    public int[][] mapCAction;
    public int[][] mapCFrames;
    private int tileId = 0;
    private int[][] layerBTiles;
    private int[][][] layerCTiles;
    private int frameIndex;
    private int actionIndex;

    // 动画控制
    private boolean animEnabled = true;
    private int animIntervalMs = 200;
    private long lastFrameTime = 0L;
    private boolean animateTick = false;

    // 视口宏块范围与预取边界
    private int viewCols, viewRows;
    private int startCol, startRow;
    private int colSpan, rowSpan;
    /**
     * Cells added on each side of the visible window by runMap, clamped at the map edges.
     */
    private int preloadMargin = 3;

	// 相机平滑逼近速度表
	private int[] scrollSteps = {50, 5, 3, 1};

    /**
     * Set when the camera moves on that axis; runMap rebuilds the window only for a dirty axis.
     * They start true so the first runMap after a load builds both.
     */
    private boolean dirtyX = true;
    private boolean dirtyY = true;

    public MapData() {
        md = this;
    }

    private void reset() {
        cameraMoved = false;
        cameraX = cameraY = targetX = targetY = 0;
        unit = 32;
        offset = unit / 2;

        mapWNum = mapHNum = mapW = mapH = 0;

        tileId = 0;
        layerBTiles = null;
        frameIndex = 0;
        layerCTiles = null;
        actionIndex = 0;
        mapBFrames = null;
        mapCAction = null;
        mapCFrames = null;

        animEnabled = true;
        animIntervalMs = 200;
        lastFrameTime = 0L;
        animateTick = false;

        preloadMargin = 3;
        viewCols = viewRows = 0;
        startCol = startRow = 0;
        colSpan = rowSpan = 0;

        dirtyX = dirtyY = true;
    }

    private void paintOverlay(Canvas can, Paint p) {
    }

    private void initMapArrays() {
        // The row count of mapD is the height and the first row's length the width, so the grid
        // needs at least one row and is read as rectangular.
        mapWNum = MapCtrl.mc.mapD[0].length;
        mapHNum = MapCtrl.mc.mapD.length;
        mapW = mapWNum * unit;
        mapH = mapHNum * unit;

        mapBFrames = new int[mapHNum][mapWNum];
        mapCAction = new int[mapHNum][mapWNum];
        mapCFrames = new int[mapHNum][mapWNum];

		// 缓存视口宏块数以便裁剪绘制
		viewCols = ICanvas.w_fixed / unit;
		// Round up so a partly visible cell counts: a width of 810 with unit 32 gives 25 plus 1,
		// so 26 columns.
		if (ICanvas.w_fixed % unit != 0) viewCols += 1;
		viewRows = ICanvas.h_fixed / unit;
		if (ICanvas.h_fixed % unit != 0) viewRows += 1;
	}

	private void paintTileLayer(Canvas can, Paint p) {
		for (int ay = startRow; ay < startRow + rowSpan; ay++) {
			for (int ax = startCol; ax < startCol + colSpan; ax++) {
				// A negative id means the cell has nothing in this layer. The image comes from
				// imageIndex[mapA[id]][0], and that entry's second value is passed as the last
				// argument. Cell (3, 0) with cameraX 50 is drawn at x = 16 + 96 - 50 = 62.
				tileId = MapCtrl.mc.getMapAID(MapCtrl.mc.mapD[ay][ax]);
				if (tileId < 0) continue;
				T.TP.paintImageXCED(can, p,
						MapCtrl.mc.images[MapCtrl.mc.imageIndex[MapCtrl.mc.mapA[tileId]][0]],
						offset + unit * ax - cameraX,
						offset + unit * ay - cameraY,
						0,
						MapCtrl.mc.imageIndex[MapCtrl.mc.mapA[tileId]][1]);
			}
		}
	}

	private void paintObjectLayers(Canvas can, Paint p) {
		// 每一行先绘制B层，再绘制C层
		for (int y = startRow; y < startRow + rowSpan; y++) {
			for (int x = startCol; x < startCol + colSpan; x++) {
				tileId = MapCtrl.mc.getMapBID(MapCtrl.mc.mapD[y][x]);
				if (tileId >= 0) {
					layerBTiles = MapCtrl.mc.mapB[tileId];
					frameIndex = mapBFrames[y][x];
					// A frame is a flat list of triples: image index, then x and y offsets added
					// to the cell's drawn position.
					for (int i = 0; i < layerBTiles[frameIndex].length; i += 3) {
						T.TP.paintImageXCED(can, p,
								MapCtrl.mc.images[MapCtrl.mc.imageIndex[layerBTiles[frameIndex][i]][0]],
								layerBTiles[frameIndex][i + 1] + offset + unit * x - cameraX,
								layerBTiles[frameIndex][i + 2] + offset + unit * y - cameraY,
								0,
								MapCtrl.mc.imageIndex[layerBTiles[frameIndex][i]][1]);
					}
					// Frames advance only for cells inside the window, and only on the tick
					// runMapThread flagged; the counter wraps to 0 after the tile's last frame.
					if (animateTick) {
						mapBFrames[y][x]++;
						if (mapBFrames[y][x] >= layerBTiles.length) {
							mapBFrames[y][x] = 0;
						}
					}
				}
			}

			for (int x = startCol; x < startCol + colSpan; x++) {
				tileId = MapCtrl.mc.getMapCID(MapCtrl.mc.mapD[y][x]);
				if (tileId < 0) continue;
				layerCTiles = MapCtrl.mc.mapC[tileId];
				// The C layer adds an action level, mapC[id][action][frame], and wrapping uses the
				// frame count of the current action.
				actionIndex = mapCAction[y][x];
				frameIndex = mapCFrames[y][x];
				for (int i = 0; i < layerCTiles[actionIndex][frameIndex].length; i += 3) {
					T.TP.paintImageXCED(can, p,
							MapCtrl.mc.images[MapCtrl.mc.imageIndex[layerCTiles[actionIndex][frameIndex][i]][0]],
							layerCTiles[actionIndex][frameIndex][i + 1] + offset + unit * x - cameraX,
							layerCTiles[actionIndex][frameIndex][i + 2] + offset + unit * y - cameraY,
							0,
							MapCtrl.mc.imageIndex[layerCTiles[actionIndex][frameIndex][i]][1]);
				}
				if (animateTick) {
					mapCFrames[y][x]++;
					if (mapCFrames[y][x] >= layerCTiles[actionIndex].length) {
						mapCFrames[y][x] = 0;
					}
				}
			}
		}
	}

	public int getCamera_x() {
		return cameraX;
	}

	public int getCamera_y() {
		return cameraY;
	}

	/**
	 * load the map data
	 * 
	 * @param mapid
	 *            the id of this map
	 */
	public void loadingData(int mapid) {
		// Order matters: reset clears the old map, and MapCtrl must load the grid before
		// initMapArrays reads its size.
		reset();
		MapCtrl.mc.loadingData(mapid);
		initMapArrays();
	}


	/**
	 * paint the map data
	 * 
	 * @param can
	 *            canvas
	 * @param p
	 *            paint
	 */
	public void paintMap(Canvas can, Paint p) {
		paintTileLayer(can, p);
		paintObjectLayers(can, p);
		paintOverlay(can, p);
	}

	/**
	 * run the map data
	 */
	public void runMap() {
		// An immediate move requested through setCameraXY: jump straight to the target and force
		// both windows to rebuild.
		if (cameraMoved) {
			cameraMoved = false;
			cameraX = targetX;
			cameraY = targetY;
			dirtyX = dirtyY = true;
		}

		if (targetX > cameraX) {
			int delta = targetX - cameraX;
			// The step shrinks with distance and never passes the target: a gap of 120 closes in
			// steps of 50, 50, 5, 5, 5, 3, 1, 1.
			if (delta > scrollSteps[0]) cameraX += scrollSteps[0];
			else if (delta > scrollSteps[1]) cameraX += scrollSteps[1];
			else if (delta > scrollSteps[2]) cameraX += scrollSteps[2];
			else cameraX += scrollSteps[3];
			dirtyX = true;
		} else if (targetX < cameraX) {
			int delta = cameraX - targetX;
			if (delta > scrollSteps[0]) cameraX -= scrollSteps[0];
			else if (delta > scrollSteps[1]) cameraX -= scrollSteps[1];
			else if (delta > scrollSteps[2]) cameraX -= scrollSteps[2];
			else cameraX -= scrollSteps[3];
			dirtyX = true;
		}

		if (targetY > cameraY) {
			int delta = targetY - cameraY;
			if (delta > scrollSteps[0]) cameraY += scrollSteps[0];
			else if (delta > scrollSteps[1]) cameraY += scrollSteps[1];
			else if (delta > scrollSteps[2]) cameraY += scrollSteps[2];
			else cameraY += scrollSteps[3];
			dirtyY = true;
		} else if (targetY < cameraY) {
			int delta = cameraY - targetY;
			if (delta > scrollSteps[0]) cameraY -= scrollSteps[0];
			else if (delta > scrollSteps[1]) cameraY -= scrollSteps[1];
			else if (delta > scrollSteps[2]) cameraY -= scrollSteps[2];
			else cameraY -= scrollSteps[3];
			dirtyY = true;
		}

		if (dirtyX) {
			dirtyX = false;
			// Column window: start at the camera's cell, pull back by the margin or to 0, then
			// extend right by the margin but stop at mapWNum. With viewCols 25, margin 3, mapWNum
			// 30 and cameraX 64, startCol 2 becomes 0 with span 27; 30 is not below 30, so the
			// span grows by 3 - 0 to 30, ending exactly at the map edge.
			startCol = cameraX / unit;
			colSpan = viewCols;
			if (startCol - preloadMargin >= 0) {
				colSpan += preloadMargin;
				startCol -= preloadMargin;
			} else {
				colSpan += startCol;
				startCol = 0;
			}
			if (startCol + colSpan + preloadMargin < mapWNum) {
				colSpan += preloadMargin;
			} else {
				colSpan += preloadMargin - (startCol + colSpan + preloadMargin - mapWNum);
			}
		}

		if (dirtyY) {
			dirtyY = false;
			// Same rule for rows against mapHNum; afterwards startRow is never negative and
			// startRow + rowSpan never exceeds mapHNum.
			startRow = cameraY / unit;
			rowSpan = viewRows;
			if (startRow - preloadMargin >= 0) {
				rowSpan += preloadMargin;
				startRow -= preloadMargin;
			} else {
				rowSpan += startRow;
				startRow = 0;
			}
			if (startRow + rowSpan + preloadMargin < mapHNum) {
				rowSpan += preloadMargin;
			} else {
				rowSpan += preloadMargin - (startRow + rowSpan + preloadMargin - mapHNum);
			}
		}
	}
	/**
	 * advance the animation timer: sets the frame-step flag once per interval
	 */
	public void runMapThread() {
		// The flag is cleared on every call, so it is true for just one call per interval, and the
		// paint that follows advances frames once.
		animateTick = false;
		if (animEnabled && T.getTime() - lastFrameTime >= animIntervalMs) {
			lastFrameTime = T.getTime();
			animateTick = true;
		}
	}
	/**
	 * 设置摄像机目标坐标（限制在地图范围内，地图小于屏幕时居中），runMap再按速度表逐步逼近
	 * @param _cx
	 * @param _cy
	 * @param _isBreak 为true时下一次runMap直接跳到目标坐标
	 */
	public void setCameraXY(int _cx,int _cy,boolean _isBreak){
		// Each axis is clamped to 0 through map size minus screen size. When the map is no wider
		// than the screen, the target goes negative to center it: a screen of 800 and a map of 640
		// give targetX -80.
		cameraMoved = _isBreak;
		if(ICanvas.w_fixed>=mapW){
			targetX=-(ICanvas.w_fixed-mapW)/2;
		}else if(_cx<0){
			targetX=0;
		}else if(_cx>mapW-ICanvas.w_fixed){
			targetX=mapW-ICanvas.w_fixed;
		}else{
			targetX=_cx;
		}
		if(ICanvas.h_fixed>=mapH){
			targetY=-(ICanvas.h_fixed-mapH)/2;
		}else if(_cy<0){
			targetY=0;
		}else if(_cy>mapH-ICanvas.h_fixed){
			targetY=mapH-ICanvas.h_fixed;
		}else{
			targetY=_cy;
		}
	}
}
