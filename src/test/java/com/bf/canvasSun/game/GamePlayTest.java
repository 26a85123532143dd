package com.bf.canvasSun.game;

import com.bf.db.DB;
import com.bf.main.BFFAActivity;
import com.bf.obj.agg.Agg;
import com.bf.obj.effect.PropItem;
import com.bf.obj.lead.LeadSta;
import com.bf.obj.train.Train;
import com.bf.status.GS;
import com.bf.sunData.AggData;
import com.bf.sunData.PreData;
import com.bf.tool.LayerData;
import com.jalnotia.bftool.display.Host;
import com.wangame.fengbao.MyOnlyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Plays GamePlay as GameCanvas runs it, with touches delivered through the test host. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private BFFAActivity activity;
	private GamePlay gp;

	private static Object get(Object o, String name) throws Exception {
		return Host.field(o, name);
	}

	private static void set(Object o, String name, int v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.setInt(o, v);
	}

	private int num(String field) throws Exception {
		return (Integer) get(gp, field);
	}

	@SuppressWarnings("unchecked")
	private List<Agg> aggs() throws Exception {
		return (List<Agg>) get(gp, "aggs");
	}

	/** Opens GamePlay of the mode, map and level; a free day skips the shop. */
	private void start(int mode, int layer, int level, boolean free) throws Exception {
		activity = Host.launch();
		Host.waitFor(activity.gameLogoCanvas);
		MyOnlyData.myonlydata.setMyApkSta(2);
		MyOnlyData.myonlydata.setIsFree(free);
		MyOnlyData.myonlydata.setAppearPause(true);
		DB.db.setScore(1000);
		DB.db.setBul(0, 0, 4);
		DB.db.setBul(1, 0, 150);
		DB.db.setWeap(2, -1);
		PreData.pd.setMode(mode);
		PreData.pd.setLayer(layer);
		PreData.pd.setLayers(level);
		GS.GAME = 0;
		activity.showGameCanvas();
		Host.waitFor(activity.gameCanvas);
		gp = activity.gameCanvas.getGamePlay();
		for (int i = 0; i < 60 && num("state") == 1; i++)
			Host.frames(1);
	}

	/** Runs frames until the game canvas shows a game of the class. */
	private Game awaitGame(Class<?> cls) throws Exception {
		for (int i = 0; i < 600; i++) {
			Object g = get(activity.gameCanvas, "game");
			if (Host.screen() == activity.gameCanvas && cls.isInstance(g))
				return (Game) g;
			Host.frames(1);
			Thread.sleep(5);
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Runs frames until a non-citizen enemy stands where it can be shot. */
	private Agg awaitEnemy() throws Exception {
		for (int i = 0; i < 600; i++) {
			for (Agg a : aggs())
				if (!a.isPeo() && a.isArea())
					return a;
			Host.frames(1);
		}
		throw new AssertionError("no enemy came");
	}

	private static int[] head(Agg a) {
		int t = a.getConfig(4), s = a.getConfig(7);
		return new int[] { a.absX + AggData.aggInfo2[t][0] * s / 100, a.absY + AggData.aggInfo2[t][1] * s / 100 };
	}

	/** Drags on the scene until the gun's aim point is at (x, y). */
	private void aimAt(int x, int y) {
		int dx = x - gp.lead.gunAtt[0], dy = y - gp.lead.gunAtt[1];
		int sx = 400 - dx / 4, sy = 240 - dy / 4;
		Host.hold(sx, sy, 2);
		Host.hold(sx + dx / 2, sy + dy / 2, 1);
		Host.release();
		assertTrue(Math.abs(gp.lead.gunAtt[0] - x) <= 1 && Math.abs(gp.lead.gunAtt[1] - y) <= 1);
	}

	private void fire(int frames) {
		Host.hold(737, 428, frames);
		Host.release();
	}

	/** Shoots every enemy of the wave in the head once it can be hit, then waits for the wave to go. */
	private void clearWave() throws Exception {
		for (int i = 0; i < 200 && aggs().isEmpty(); i++)
			Host.frames(1);
		for (Agg a : new java.util.ArrayList<Agg>(aggs())) {
			while (!a.isArea() && !a.isDead())
				Host.frames(1);
			int[] h = head(a);
			a.runArea(h[0], h[1], 99, 0);
		}
		for (int i = 0; i < 100 && !aggs().isEmpty(); i++)
			Host.frames(1);
		Host.frames(2);
	}

	@Test
	public void campaignLevel() throws Exception {
		start(0, 0, 0, false);
		// the curtains have opened onto the shop of a day that is not free; its X closes it
		assertEquals(2, num("state"));
		assertFalse(MyOnlyData.myonlydata.getAppearPause());
		Host.tap(575, 145);
		assertEquals(0, num("state"));
		assertEquals(5, num("aggTotal"));

		Agg a = awaitEnemy();
		assertEquals(a.getConfig(0), a.absX);
		for (int i = 0; i < 600 && gp.lead.hp == 100; i++)
			Host.frames(1);
		assertEquals(100 - AggData.aggData[0][a.getConfig(4)], gp.lead.hp);

		int[] h = head(a);
		aimAt(h[0], h[1]);
		int score = DB.db.getScore() + AggData.aggData[1][a.getConfig(4)];
		int remain = num("aggRemain") - 1;
		fire(3);
		assertTrue(a.isStatus(2));
		assertEquals(score, DB.db.getScore());
		assertEquals(remain, num("aggRemain"));
		// a shot at the dying enemy changes nothing but the magazine
		int bullets = gp.lead.bullet;
		fire(3);
		assertEquals(score, DB.db.getScore());
		assertEquals(remain, num("aggRemain"));
		assertEquals(bullets - 1, gp.lead.bullet);

		Host.tap(737, 324);
		assertTrue(gp.lead.isStatus(LeadSta.ls_reload));
		Host.frames(LayerData.gun[5][1][0]);
		assertEquals(LayerData.gun[4][1][0], gp.lead.bullet);
		Host.tap(631, 428);
		assertEquals(0, gp.lead.weap);

		Host.tap(768, 28);
		assertEquals(2, num("state"));
		Host.tap(400, 182);
		assertEquals(0, num("state"));
		Host.tap(768, 28);
		Host.tap(400, 341);
		assertEquals(3, num("pauseState"));
		Host.tap(112, 418);
		Host.waitFor(activity.gameMenuCanvas);
		assertEquals(1, GS.MENU);
		assertEquals(LayerData.gun[4][0][0], DB.db.getBul()[0][0]);
	}

	@Test
	public void survivalWavesUntilDeath() throws Exception {
		start(1, 1, 0, true);
		for (int wave = 0; wave < 3; wave++) {
			for (int i = 0; i < 200 && aggs().isEmpty(); i++)
				Host.frames(1);
			assertEquals(AggData.aggNum[1][0][num("aggIndex")], aggs().size());
			clearWave();
			assertEquals(2, num("spawnPhase"));
		}
		gp.lead.hp = 1;
		awaitEnemy().setStatus(1);
		GamePass pass = (GamePass) awaitGame(GamePass.class);
		assertEquals(1, get(pass, "outcome"));
	}

	@Test
	public void trainingTrainsCanBeShot() throws Exception {
		start(2, 0, 0, true);
		List<?> trains = (List<?>) get(gp, "trains");
		for (int i = 0; i < 30 && trains.isEmpty(); i++)
			Host.frames(1);
		Train t = (Train) trains.get(0);
		int[] box = (int[]) get(t, "hitRect");
		int[] pos = (int[]) get(t, "pos");
		int dir = t.getConfig(2) == 0 ? 1 : -1;
		int aimX = pos[0] + dir * 60;
		aimAt(aimX, box[1]);
		while ((aimX - pos[0]) * dir > box[2] / 2)
			Host.frames(1);
		fire(box[2] / t.getConfig(0) + 4);
		assertEquals(1, get(t, "hitState"));
	}

	@Test
	public void enemyDamageAndHeadshot() throws Exception {
		start(0, 0, 0, true);
		Agg a = awaitEnemy();
		int type = a.getConfig(4), s = a.getConfig(7);
		int[] stats = (int[]) get(a, "stats");
		int hp = stats[2];
		int[] h = head(a);
		int score = DB.db.getScore();
		List<?> tips = (List<?>) get(gp, "tips");
		tips.clear();
		// a miss, then a body hit costs the gun's damage and hurts without a kill
		assertFalse(a.runArea(h[0] + 200, h[1], 7, 0));
		assertTrue(a.runArea(a.absX + AggData.aggInfo1[type][0] * s / 100, a.absY + AggData.aggInfo1[type][1] * s / 100, 7, 0));
		assertEquals(hp - 7, stats[2]);
		assertTrue(a.isStatus(3) || a.isStatus(4));
		assertEquals(score, DB.db.getScore());
		assertTrue(tips.isEmpty());
		// the head takes 99 times the damage: a kill, its score and the headshot tip
		assertTrue(a.runArea(h[0], h[1], 7, 0));
		assertTrue(a.isStatus(2));
		assertEquals(score + AggData.aggData[1][type], DB.db.getScore());
		assertEquals(1, tips.size());
		assertFalse(a.runArea(h[0], h[1], 7, 0));

		// an idle enemy attacks once its wait is over, even as its idle loop ends, and its damage
		// lands once
		aggs().clear();
		Agg b = new Agg(0);
		aggs().add(b);
		b.setStatus(0);
		set(b, "waitTimer", (Integer) get(b, "waitLimit") - 1);
		b.actionEnded = true;
		gp.lead.hp = 100;
		Host.frames(1);
		assertTrue(b.isStatus(1));
		for (int i = 0; i < 60 && b.isStatus(1); i++)
			Host.frames(1);
		assertEquals(100 - AggData.aggData[0][b.getConfig(4)], gp.lead.hp);

		// a citizen hit costs money, and the score never goes below zero
		DB.db.setScore(60);
		for (int k = 0; k < 2; k++) {
			Agg c = new Agg(AggData.aggLoc[0].length - 1);
			assertTrue(c.isPeo());
			assertTrue(c.runArea(c.absX, c.absY - 20, 7, 0));
			assertTrue(c.isStatus(5));
			assertEquals(k == 0 ? 60 + AggData.aggData[1][6] : 0, DB.db.getScore());
		}
	}

	@Test
	public void lastWavePassesTheLevel() throws Exception {
		start(0, 0, 0, false);
		Host.tap(575, 145);
		int[] waves = AggData.aggNum[0][0];
		for (int wave = 0; wave < waves.length; wave++) {
			for (int i = 0; i < 200 && aggs().isEmpty(); i++)
				Host.frames(1);
			assertEquals(wave, num("aggIndex"));
			assertEquals(waves[wave], aggs().size());
			clearWave();
		}
		assertEquals(0, num("aggRemain"));
		assertEquals(gp.lead.hp, PreData.pd.getPass(0));
		assertEquals(5, PreData.pd.getPass(2));
		// a day that is not free shows the shop instead of the result; a paid answer frees it
		assertEquals(2, num("state"));
		assertFalse(MyOnlyData.myonlydata.getAppearPause());
		gp.buyResult(1);
		GamePass pass = (GamePass) awaitGame(GamePass.class);
		assertEquals(0, get(pass, "outcome"));
	}

	@Test
	public void propEffects() throws Exception {
		start(0, 0, 0, true);
		List<?> props = (List<?>) get(gp, "props");
		DB.db.setWeap(2, 0);
		DB.db.setBul(2, 0, 0);
		for (int k = 0; k < 5; k++) {
			gp.addProp(200, 200);
			PropItem p = (PropItem) props.get(props.size() - 1);
			set(p, "propIndex", k);
			gp.lead.hp = 50;
			DB.db.setScore(0);
			gp.lead.bullet = 1;
			assertFalse(gp.runAreaLC(400, 400));
			assertTrue(gp.runAreaLC(200, 200));
			assertTrue(p.isTaken());
			assertEquals(k == 0 ? 60 : 50, gp.lead.hp);
			assertEquals(k == 1 ? 100 : k == 2 ? 200 : 0, DB.db.getScore());
			assertEquals(k == 3 ? LayerData.gun[4][1][0] : 1, gp.lead.bullet);
			assertEquals(k == 4 ? LayerData.gun[7][2][0] : 0, DB.db.getBul()[2][0]);
			Host.frames(2);
		}
		assertTrue(props.isEmpty());
	}
}
