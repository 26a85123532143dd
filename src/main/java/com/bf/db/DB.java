/*
 * Keeps one game save in memory and mirrors it to a single row of an SQLite table. Building the
 * shared instance opens the database and loads that row, or inserts a zeroed row when the table is
 * empty. Setters change memory only until saveDB writes it back, while delDB resets both memory
 * and the row. Scalar progress has its own columns. The star, gun, bullet and weapon arrays are
 * packed into one text column as '|'-separated groups of ','-separated ints, and buildSave and
 * parseSave must keep the same group order.
 */
package com.bf.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnotia.bftool.T;
import com.bf.main.BFFAActivity;

public class DB {
	/**
	 * Created during class initialisation, so BFFAActivity.bffa must already be set when DB is
	 * first used, because the constructor opens the database with it as the Context.
	 */
	public static DB db = new DB();
	
	private int layer = 0;
	private int layers = 0;
	private int score = 0;
	private int money = 0;
	private int gmode = 0;
	private int isold = 0;
	private int time = 0;
	
	/**
	 * Eight rows of ten; parseSave reads the first stars.length groups of saved text into these
	 * rows, so this row count fixes where the gun groups begin.
	 */
	private int[][] stars = {
			new int[10],
			new int[10],
			new int[10],
			new int[10],
			new int[10],
			new int[10],
			new int[10],
			new int[10],
			}; 
	
	private int[][] gun = {
			{2,0,0,0},
			{2,0,0,0,0,0,0,0,0,0},
			new int[2],
			new int[4]
			};
	private int[][] bul = {
			{4,0,0,0},
			{150,0,0,0,0,0,0,0,0,0},
			new int[2],
			new int[4]
			};
	private int[] weap = {0, 0, -1, -1};
	
	public final String LOGKEY = "DB";
	
	private final String dbName = "hjfbbfgame.db";
	private final int dbVersion = 1;

	private final String tableName = "hjfbbfgame";
	
	private final String idColumn = "_id";
	private final String layerColumn = "layer";
	private final String layersColumn = "layers";
	private final String moneyColumn = "money";
	private final String scoreColumn = "score";
	private final String gmodeColumn = "gmode";
	private final String isoldColumn = "isold";
	private final String otherColumn = "other";
	private final String monthdayColumn = "monthday";
	
	private DBHelper helper;
	private SQLiteDatabase database;
	
	private String saveText = "";
	
	public DB() {
		db = this;
		
		openDatabase();
	}
	
	private void loadData() {
		Cursor cursor = database.query(tableName, null, null, null, null, null, null);

		// An empty cursor reports after-last before any move, so this branch runs only when the
		// table has rows.
		if (!cursor.isAfterLast()) {
			int layerCol = cursor.getColumnIndexOrThrow(layerColumn);
			int layersCol = cursor.getColumnIndexOrThrow(layersColumn);
			int moneyCol = cursor.getColumnIndexOrThrow(moneyColumn);
			int scoreCol = cursor.getColumnIndexOrThrow(scoreColumn);
			int gmodeCol = cursor.getColumnIndexOrThrow(gmodeColumn);
			int isoldCol = cursor.getColumnIndexOrThrow(isoldColumn);
			int otherCol = cursor.getColumnIndexOrThrow(otherColumn);
			int monthdayCol = cursor.getColumnIndexOrThrow(monthdayColumn);

			cursor.moveToFirst();
			// When several rows exist, each overwrites the fields in turn, so the last row's
			// values win.
			while (!cursor.isAfterLast()) {
				layer = cursor.getInt(layerCol);
				layers = cursor.getInt(layersCol);
				money = cursor.getInt(moneyCol);
				score = cursor.getInt(scoreCol);
				gmode = cursor.getInt(gmodeCol);
				isold = cursor.getInt(isoldCol);
				saveText = cursor.getString(otherCol);
				
				time = cursor.getInt(monthdayCol);
				cursor.moveToNext();
			}

			parseSave(saveText);
		} else {
			// toValues(true) also zeroes the in-memory fields; in a fresh table this row gets _id
			// 1, the row that saveDB and delDB update.
			database.insert(tableName, idColumn, toValues(true));
		}

		cursor.close();
	}
	
	private void parseSave(String text) {
		// A reset row stores empty text, so the default arrays from the field initialisers stay in
		// place.
		if (text.trim().equals("")) {
			return;
		}
		//stars1,stars2,stars3,stars4|gun1,gun2,gun3,gun4|bul1,bul2,bul3,bul4|weap
		String[] fields = T.TS.split(text, "|");
		
		for (int i = 0; i < stars.length; i++) {
			stars[i] = T.TS.splitToInts(fields[i], ",");
		}
		for (int i = 0; i < gun.length; i++) {
			gun[i] = T.TS.splitToInts(fields[stars.length + i], ",");
		}
		for (int i = 0; i < bul.length; i++) {
			// Offsets follow the group order: with 8 star rows and 4 gun rows, bul[1] is read from
			// field 8 + 1 + 4 = 13, and weap is read from field 16.
			bul[i] = T.TS.splitToInts(fields[stars.length + i + gun.length], ",");
		}
		
		weap = T.TS.splitToInts(fields[stars.length + gun.length + bul.length], ",");
	}
	
	private void buildSave(boolean _reset) {
		saveText = "";
		
		if (_reset) {//清档用
			stars = new int[][]{
					new int[10],
					new int[10],
					new int[10],
					new int[10],
					new int[10],
					new int[10],
					new int[10],
					new int[10],
					}; 
			gun = new int[][]{
					{2,0,0,0},
					{2,0,0,0,0,0,0,0,0,0},
					new int[2],
					new int[4]
					};
			bul = new int[][]{
					{4,0,0,0},
					{150,0,0,0,0,0,0,0,0,0},
					new int[2],
					new int[4]
					};
			weap = new int[]{0, 0, -1, -1};
		}
		
		for (int i = 0; i < stars.length; i++) {
			saveText += (T.TS.joinInts(stars[i], ",") + "|");
		}
		for (int i = 0; i < gun.length; i++) {
			saveText += (T.TS.joinInts(gun[i], ",") + "|");
		}
		for (int i = 0; i < bul.length; i++) {
			saveText += (T.TS.joinInts(bul[i], ",") + "|");
		}
		// Every group, including weap, is followed by '|'.
		saveText += (T.TS.joinInts(weap, ",") + "|");
	}
	
	/* 保存的信息 */
	private ContentValues toValues(boolean _reset) {
		ContentValues values = new ContentValues();
		if (_reset) {
			values.put(layerColumn, layer = 0);
			values.put(layersColumn, layers = 0);
			values.put(moneyColumn, money = 0);
			values.put(scoreColumn, score = 0);
			values.put(gmodeColumn, gmode = 0);
			values.put(isoldColumn, isold = 0);
			// buildSave(true) restores the default arrays in memory, but the text is then cleared,
			// so the row stores an empty string and the next load keeps the defaults without
			// parsing.
			buildSave(_reset);
			saveText = "";
			values.put(otherColumn, saveText);
			values.put(monthdayColumn, time = 0);
		} else {
			values.put(layerColumn, layer);
			values.put(layersColumn, layers);
			values.put(moneyColumn, money);
			values.put(scoreColumn, score);
			values.put(gmodeColumn, gmode);
			// A non-reset save sets isold to 1 both in the row and in memory, so getIsold is true
			// after any saveDB.
			values.put(isoldColumn, isold = 1);
			
			buildSave(_reset);
			values.put(otherColumn, saveText);
			values.put(monthdayColumn, time);
		}
		return values;
	}

	private void openDatabase() {
		helper = new DBHelper(this, BFFAActivity.bffa, dbName, null, dbVersion);
		// getWritableDatabase runs DBHelper.onCreate when the database is new, so the table exists
		// before loadData queries it.
		database = helper.getWritableDatabase();
		
		loadData();
	}

	public void delDB() {
		database.update(tableName, this.toValues(true), idColumn + " = "
				+ 1, null);
	}

	/**
	 * The array getters return the live arrays, so a caller's edits reach the next saveDB.
	 */
	public int[][] getBul() {
		return bul;
	}

	public int getGmode() {
		return gmode;
	}

	public int[][] getGun() {
		return gun;
	}

	public boolean getIsold() {
		return isold == 1;
	}

	public int getLayer() {
		return layer;
	}

	public int getLayers() {
		return layers;
	}

	public int getMoney() {
		return money;
	}

	public int getScore() {
		return score;
	}

	public int[][] getStars() {
		return stars;
	}

	public int getTime() {
		return time;
	}

	public int[] getWeap() {
		return weap;
	}

	public void saveDB() {
		database.update(tableName, this.toValues(false), idColumn + " = "
				+ 1, null);
	}

	public void setBul(int a, int b, int value) {
		bul[a][b] = value;
	}

	public void setGmode(int gmode) {
		this.gmode = gmode;
	}

	public void setGun(int a, int b, int value) {
		this.gun[a][b] = value;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setLayers(int layers) {
		this.layers = layers;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStars(int a, int b, int value) {
		stars[a][b] = value;
	}

	/**
	 * The replacement must keep eight rows, because parseSave locates the gun, bullet and weapon
	 * groups by counting rows.
	 */
	public void setStarsT(int[][] stars) {
		this.stars = stars;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setWeap(int a, int value) {
		weap[a] = value;
	}

	@Override
	public String toString() {
		return layer + " " + layers + " " + money + " " + score + " " + gmode
				+ " " + isold + " " + saveText + " " + time;
	}
}
