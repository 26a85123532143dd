package com.bf.obj.agg;

// 敌人状态
public class AggSta {
	public static final int ag_0 = 0; // 待机
	public static final int ag_1 = 1; // 发射
	public static final int ag_2 = 2; // 死亡
	public static final int ag_3 = 3; // 受创1
	public static final int ag_4 = 4; // 受创2
	public static final int ag_5 = 5; // 移动
	public static final int ag_6 = 6; // 到达终点
	public static final int ag_7 = 7; // 停顿
	public static final int ag_8 = 8; // 死亡1
	public static final int ag_9 = 9; // 死亡2
}
