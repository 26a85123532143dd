package com.bf.obj.agg;

// 敌人状态
public class AggSta {
	public static final int ag_idle = 0; // 待机
	public static final int ag_fire = 1; // 发射
	public static final int ag_die = 2; // 死亡
	public static final int ag_hurt1 = 3; // 受创1
	public static final int ag_hurt2 = 4; // 受创2
	public static final int ag_move = 5; // 移动
	public static final int ag_arrive = 6; // 到达终点
	public static final int ag_pause = 7; // 停顿
	public static final int ag_die1 = 8; // 死亡1
	public static final int ag_die2 = 9; // 死亡2
}
