package com.bf.sound;

/**
 * 音效编号: an id n plays assets sound/au&lt;n&gt;.wav through MuAuPlayer.aupStart. GamePass plays
 * AU_1 + outcome (1 won, 2 lost) and Lead plays AU_10 + weap * 2 (10 or 12), so the ids run
 * 0-12 with no gaps between those they share.
 * 
 * @className: MUAU
 * 
 */
public class MUAU {

	public static final int AU_0 = 0;// ShareCtrl

	public static final int AU_1 = 1;// 过关 / 失败 (GamePass)

	public static final int AU_3 = 3;// 商店购买 (MenuShop)

	public static final int AU_4 = 4;// 换弹 (Lead)

	public static final int AU_7 = 7;// 道具 (PropItem)

	public static final int AU_8 = 8;// 敌人中弹 (Agg)

	public static final int AU_9 = 9;// 敌人倒下 (Agg)

	public static final int AU_10 = 10;// 开枪 (Lead)

}
