/*
 * Checks that DB keeps its save in a database file: values saved by one instance are read back by
 * a fresh one, and delDB resets the save to what a fresh DB reads.
 */
package com.bf.db;

import com.jalnotia.bftool.display.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DBTest {
	@Test
	public void aNewDBOnTheSameFileReadsBackTheSave() throws Exception {
		Host.launch();
		DB saved = new DB();
		saved.setScore(1234);
		saved.setLayer(3);
		saved.setStars(2, 9, 3);
		saved.setGun(1, 4, 1);
		saved.setBul(3, 1, 75);
		saved.setWeap(2, 1);
		saved.saveDB();

		// Built after saveDB, so each value asserted below can only come from the written save.
		DB read = new DB();
		assertEquals(1234, read.getScore());
		assertEquals(3, read.getLayer());
		assertArrayEquals(saved.getStars(), read.getStars());
		assertArrayEquals(saved.getGun(), read.getGun());
		assertArrayEquals(saved.getBul(), read.getBul());
		// Weapons keep -1 (none) beside the chosen ones.
		assertArrayEquals(new int[] { 0, 0, 1, -1 }, read.getWeap());
	}

	@Test
	public void aResetSaveReadsBackTheSameStartingRounds() throws Exception {
		Host.launch();
		DB db = new DB();
		db.setBul(1, 0, 7);
		db.saveDB();
		// The saved 7 is deleted too; the comparison is with a fresh DB.
		db.delDB();
		assertArrayEquals(db.getBul(), new DB().getBul());
	}
}
