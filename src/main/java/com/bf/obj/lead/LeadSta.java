package com.bf.obj.lead;

//枪强状态
public class LeadSta {
	/**
	 * ls_0 ready to fire; ls_1 reloading, ending after gun[5] ticks.
	 */
	public static final int ls_0 = 0;
	public static final int ls_1 = 1;
}
