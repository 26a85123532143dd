package com.bf.tool;

import com.jalnotia.bftool.plugin.TouchTarget;

/**
 * The screens' shared touch buttons. Each screen sets their bounds as it needs them.
 */
public class UIB {

	public static UIB uib = new UIB();

	public TouchTarget tbsl;
	public TouchTarget tbsr;
	public TouchTarget tb_u;
	public TouchTarget tb_d;
	public TouchTarget tb_l;
	public TouchTarget tb_r;
	public TouchTarget tb_s;

	public UIB() {
		refUIB();
	}

	/** Fresh targets, so a finger still down cannot fire on the next screen. */
	public void refUIB() {
		tbsl = new TouchTarget(0, 0, 2, 2);
		tbsr = new TouchTarget(0, 0, 2, 2);
		tb_u = new TouchTarget(0, 0, 2, 2);
		tb_d = new TouchTarget(0, 0, 2, 2);
		tb_l = new TouchTarget(0, 0, 2, 2);
		tb_r = new TouchTarget(0, 0, 2, 2);
		tb_s = new TouchTarget(0, 0, 2, 2);
	}
}
