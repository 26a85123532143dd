/*
 * Finds a path on a grid with four-way moves using an A*-style search. AAsterisk resets the
 * per-cell arrays, opens the free neighbours of the start, closes the start and hands the lowest-F
 * open cell to expandNode. expandNode closes that cell, opens or re-parents its neighbours and
 * recurses on the next lowest-F cell until it reaches the goal or nothing is open. buildPath then
 * follows the parent codes back from the goal into asData. Cells holding 1 are walls; any other
 * value adds to G as the cost of entering that cell.
 */
package com.jalnotia.bftool.util;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.obj.PointX;

import java.util.Vector;

public class A_Star {
	private int mapWidth, mapHeight;
	/**
	 * Indexed [y][x]; the width comes from row 0, so every row must be that long.
	 */
	private int[][] map;// MAP DATA
	private boolean[][] closed;// 关闭列表
	public int[][][] openList;// 0:是否开启(0正常1开启)1:G 2:H 3:F 4:DIRECT

	Vector path = new Vector();

	private int startX = 0;
	private int startY = 0;
	private int endX = 0;
	private int endY = 0;

	private int openCount = 0;
	private int closedCount = 0;

	public int[][] asData;

	/**
	 * Collects the route goal-to-start into path, then copies it reversed so asData runs from
	 * start to goal. The start is included because tracePath stops only after adding it. A goal
	 * with no parent code adds a (-1, -1) entry instead, which lands first in asData.
	 */
	private void buildPath() {
		path.removeAllElements();
		path.addElement(new PointX(endX, endY));
		tracePath(endX, endY);
		if (path.size() == 0) {
			asData = null;
		} else {
			asData = new int[path.size()][2];
			int k = 0;
			for (int i = path.size() - 1; i >= 0; i--) {
				PointX node = (PointX) path.elementAt(i);
				asData[k][0] = node.xy[0];
				asData[k][1] = node.xy[1];
				k++;
			}
		}
		path.removeAllElements();
	}

	private void closeNode(int x, int y) {
		closed[y][x] = true;
		closedCount++;
	}

	/**
	 * tracePath, getFather and computeG decode these codes the same way, so they must change
	 * together.
	 */
	private void setParentDir(int x, int y, int parent) {
		openList[y][x][4] = parent;
		// 1=UP 2=DOWN 3=LEFT 4=RIGHT
	}

	/**
	 * The parent code must be set first, because computeG reads it. Example: parent G 2 and cell
	 * value 0 give G 2; at (1,1) with goal (4,3), H is 5 and F is 7.
	 */
	private void updateNode(int x, int y, int endX, int endY) {
		openList[y][x][1] = computeG(x, y);
		openList[y][x][2] = estimateCost(x, y, endX, endY);
		openList[y][x][3] = openList[y][x][1] + openList[y][x][2];
	}

	private void setMap(int[][] map) {
		this.map = map;
		mapWidth = this.map[0].length;
		mapHeight = this.map.length;
	}

	private int estimateCost(int x, int y, int endX, int endY) {
		return (Math.abs(x - endX) + Math.abs(y - endY));
	}

	private void addToOpen(int x, int y) {
		openList[y][x][0] = 1;
		openCount++;// Open列表中点编号总和加1
	}

	private void removeFromOpen(int x, int y) {
		openList[y][x][0] = 0;
		openCount--;
	}

	/**
	 * Each expansion is one recursive call, so call depth grows with the number of cells expanded.
	 */
	private void expandNode(int x, int y, int endX, int endY) {
		int minX = x, minY = y;// 寻找最小F的点
		if (!((x == endX && y == endY) || openCount == 0)) {
			removeFromOpen(x, y);// 把点从Open中移除。
			closeNode(x, y);// 把点放入Closed中。
			/* ------- 检查相邻4个点。 -------- */

			if (!isBlocked(x + 1, y)) {// RIGHT
				if (openList[y][x + 1][0] == 0) {// 未加入Open
					addToOpen(x + 1, y);
					setParentDir(x + 1, y, 3);
					updateNode(x + 1, y, endX, endY);
				} else if (openList[y][x + 1][0] == 1) {
					// Re-parents only when reaching the neighbour through this cell is strictly
					// cheaper than its stored G.
					if (openList[y][x][1] + map[y][x + 1] < openList[y][x + 1][1]) {
						setParentDir(x + 1, y, 3);
						updateNode(x + 1, y, endX, endY);
					}
				}

			}
			if (!isBlocked(x - 1, y)) {// LEFT
				if (openList[y][x - 1][0] == 0) {// 未加入Open
					addToOpen(x - 1, y);
					setParentDir(x - 1, y, 4);
					updateNode(x - 1, y, endX, endY);
				} else if (openList[y][x - 1][0] == 1) {
					if (openList[y][x][1] + map[y][x - 1] < openList[y][x - 1][1]) {
						setParentDir(x - 1, y, 4);
						updateNode(x - 1, y, endX, endY);
					}
				}
			}

			if (!isBlocked(x, y + 1)) {// DOWN
				if (openList[y + 1][x][0] == 0) {
					addToOpen(x, y + 1);
					setParentDir(x, y + 1, 1);

					updateNode(x, y + 1, endX, endY);
				} else if (openList[y + 1][x][0] == 1) {
					if (openList[y][x][1] + map[y + 1][x] < openList[y + 1][x][1]) {
						setParentDir(x, y + 1, 1);
						updateNode(x, y + 1, endX, endY);
					}

				}

			}

			if (!isBlocked(x, y - 1)) {// UP
				if (openList[y - 1][x][0] == 0) {// 未加入Open
					addToOpen(x, y - 1);
					setParentDir(x, y - 1, 2);

					updateNode(x, y - 1, endX, endY);
				} else if (openList[y - 1][x][0] == 1) {
					if (openList[y][x][1] + map[y - 1][x] < openList[y - 1][x][1]) {
						setParentDir(x, y - 1, 2);

						updateNode(x, y - 1, endX, endY);
					}
				}

			}

			// Starting at 255 means only open cells with F below 255 can be chosen; ties go to the
			// first cell in row-major order because the test is strict.
			int minF = 255;
			for (int i = 0; i < mapHeight; i++) {
				for (int j = 0; j < mapWidth; j++) {
					if (openList[i][j][0] == 1) {
						if (minF > openList[i][j][3]) {
							minF = openList[i][j][3];
							minX = j;
							minY = i;
						}
					}
				}
			}
			expandNode(minX, minY, endX, endY);
		}
	}

	/**检查点是否可用*/
	private boolean isBlocked(int x, int y) {
		// Bounds are tested first, so short-circuiting keeps the closed and map reads in range.
		if (x < 0 || x >= this.mapWidth || y < 0 || y >= this.mapHeight
				|| closed[y][x] || map[y][x] == 1) {// 检查点是否可用
			return true;
		}
		return false;
	}

	/**
	 * G is the parent's G plus this cell's value; with no parent code it is the cell's value
	 * alone.
	 */
	private int computeG(int x, int y) {
		int result;
		switch (openList[y][x][4]) {
		case 1:
			result = openList[y - 1][x][1] + map[y][x];
			break;
		case 2:
			result = openList[y + 1][x][1] + map[y][x];
			break;
		case 3:
			result = openList[y][x - 1][1] + map[y][x];
			break;
		case 4:
			result = openList[y][x + 1][1] + map[y][x];
			break;
		default:
			result = map[y][x];
		}
		return result;
	}

	// getting the path
	private void tracePath(int x, int y) {
		int[] pos = new int[2];
		if (openList != null && (x != startX || y != startY)
				&& (x != -1 && y != -1)) {
			switch (openList[y][x][4]) {
			case 1:
				pos[0] = x;
				pos[1] = y - 1;
				break;
			case 2:
				pos[0] = x;
				pos[1] = y + 1;
				break;
			case 3:
				pos[0] = x - 1;
				pos[1] = y;
				break;
			case 4:
				pos[0] = x + 1;
				pos[1] = y;
				break;
			default:
				pos[0] = -1;
				pos[1] = -1;
				break;
			}
			path.addElement(new PointX(pos[0], pos[1]));
			tracePath(pos[0], pos[1]);// 回溯路径直至找到起点。
		}
	}

	public long asTime;

	/**
	 * The start and end points must lie inside logicMap; the start's own cell is not tested for
	 * walls. The result is left in asData.
	 */
	public void AAsterisk(int[][] logicMap, int startX, int startY, int endX,
			int endY) {
		asTime=System.currentTimeMillis();
		setMap(logicMap);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		closed = null;
		openList = null;
		closed = new boolean[mapHeight][mapWidth];// 初始化封闭列表
		openList = new int[mapHeight][mapWidth][5];// 初始化开启列表
		closedCount = 0;// 关闭列表中点编号总和
		openCount = 0;// 开启列表中点编号总和
		/* ----- START initializing open list [0] and map [1] [2] [3] [4]----- */
		for (int y = 0; y < mapHeight; y++) {
			for (int x = 0; x < mapWidth; x++) {
				openList[y][x][0] = 0;
				// Every cell starts with G equal to its own value before any parent is known.
				openList[y][x][1] = map[y][x];// 可通过
				openList[y][x][2] = estimateCost(x, y, endX, endY);// H 到终点的距离
				openList[y][x][3] = openList[y][x][1] + openList[y][x][2];// G
																			// +H
				openList[y][x][4] = 0;
			}
		}
		/* ----- END initializing open list [0] and map [1] [2] [3] [4]----- */
		addToOpen(startX, startY);// 将起点放入开启列表。
		// The start's parent code is 0, so each seeded neighbour gets G equal to the start's value
		// plus its own value.
		if (!isBlocked(startX + 1, startY)) {// RIGHT
			addToOpen(startX + 1, startY);
			setParentDir(startX + 1, startY, 3);
			updateNode(startX + 1, startY, endX, endY);
		}
		if (!isBlocked(startX - 1, startY)) {// LEFT
			addToOpen(startX - 1, startY);
			setParentDir(startX - 1, startY, 4);
			updateNode(startX - 1, startY, endX, endY);
		}
		if (!isBlocked(startX, startY + 1)) {// DOWN
			addToOpen(startX, startY + 1);
			setParentDir(startX, startY + 1, 1);
			updateNode(startX, startY + 1, endX, endY);
		}
		if (!isBlocked(startX, startY - 1)) {// UP
			addToOpen(startX, startY - 1);
			setParentDir(startX, startY - 1, 2);
			updateNode(startX, startY - 1, endX, endY);
		}
		// 从Open中移除，放入Closed
		removeFromOpen(startX, startY);
		closeNode(startX, startY);
		// 开始搜索
		// 查找开启列表中F值最低的格子
		int lowestFX = startX, lowestFY = startY;
		// Uses the same 255 ceiling and row-major tie rule as expandNode.
		int lowestF = 255;
		for (int y = 0; y < mapHeight; y++) {
			for (int x = 0; x < mapWidth; x++) {
				if (openList[y][x][0] == 1) {
					if (lowestF > openList[y][x][3]) {// F
						lowestF = openList[y][x][3];// F
						lowestFX = x;
						lowestFY = y;
					}
				}
			}
		}
		expandNode(lowestFX, lowestFY, endX, endY);// 对节点进行分类。
		buildPath();
		asTime=System.currentTimeMillis()-asTime;
		T.log("A* TIME: "+asTime);
	}

	/**
	 * Returns the parent cell of (x, y) from the last search. It returns {-1, -1} before any
	 * search, for the start, or for a cell with no parent code. x and y must be inside the map.
	 */
	public int[] getFather(int x, int y) {
		int[] pos = new int[2];
		if (openList == null) {
			pos[0] = -1;
			pos[1] = -1;
		} else {
			if (x == startX && y == startY) {
				pos[0] = -1;
				pos[1] = -1;
			} else {
				switch (openList[y][x][4]) {
				case 1:
					pos[0] = x;
					pos[1] = y - 1;
					break;
				case 2:
					pos[0] = x;
					pos[1] = y + 1;
					break;
				case 3:
					pos[0] = x - 1;
					pos[1] = y;
					break;
				case 4:
					pos[0] = x + 1;
					pos[1] = y;
					break;
				default:
					pos[0] = -1;
					pos[1] = -1;
					break;
				}

			}

		}
		return pos;
	}

}
