package com.bf.obj.lead;

//枪强状态
public class LeadSta {
	/**
	 * ls_ready ready to fire; ls_reload reloading, ending after gun[5] ticks.
	 */
	public static final int ls_ready = 0;
	public static final int ls_reload = 1;
}
