/*
 * Keeps one in-memory set of boolean flags and int counters behind plain getters and setters,
 * reached through the static myonlydata instance; assigning a new instance, as LevelsTest does,
 * returns every value to its field default.
 */
package com.wangame.fengbao;

/**
 * The purchase flags shared by the menus, the game and BFFAActivity.buyResult; kept in memory only.
 */
public class MyOnlyData {
	/**
	 * Not final, so it can be replaced; code that kept a reference to the old instance keeps
	 * seeing the old values.
	 */
	public static MyOnlyData myonlydata = new MyOnlyData();

	private boolean buy;
	private boolean isFree;
	private boolean isInGaming;
	private boolean tanAgain;
	/**
	 * This flag and the next start true; every other field starts false or 0.
	 */
	private boolean jiazaionce = true;
	private boolean appearPause = true;
	private int myTime;
	private int myApkSta;

	public boolean getBuy() {
		return buy;
	}

	public void setBuy(boolean buy) {
		this.buy = buy;
	}

	public boolean getIsFree() {
		return isFree;
	}

	public void setIsFree(boolean isFree) {
		this.isFree = isFree;
	}

	public boolean getIsInGaming() {
		return isInGaming;
	}

	public void setIsInGaming(boolean isInGaming) {
		this.isInGaming = isInGaming;
	}

	public boolean getTanAgain() {
		return tanAgain;
	}

	public void setTanAgain(boolean tanAgain) {
		this.tanAgain = tanAgain;
	}

	public boolean getJiazaionce() {
		return jiazaionce;
	}

	public void setJiazaionce(boolean jiazaionce) {
		this.jiazaionce = jiazaionce;
	}

	public boolean getAppearPause() {
		return appearPause;
	}

	public void setAppearPause(boolean appearPause) {
		this.appearPause = appearPause;
	}

	public void setMyTime(int myTime) {
		this.myTime = myTime;
	}

	public int getMyApkSta() {
		return myApkSta;
	}

	public void setMyApkSta(int myApkSta) {
		this.myApkSta = myApkSta;
	}
}
