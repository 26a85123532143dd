/*
 * Creates the single save table on first open, and drops and recreates it when the version number
 * rises.
 */
package com.bf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnotia.bftool.T;

class DBHelper extends SQLiteOpenHelper{
	final DB owner;

	public DBHelper(DB db, Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		owner = db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		T.logTag("DB", "onCreate");
		
		// The INTEGR type names contain "INT", so SQLite gives those columns integer affinity.
		String sql = "CREATE TABLE IF NOT EXISTS hjfbbfgame (_id INTEGER PRIMARY KEY,"
		+"layer INTEGR,"
		+"layers INTEGR,"
		+"money INTEGR,"
		+"score INTEGR,"
		+"gmode INTEGR,"
		+"isold INTEGR,"
		+"other VARCHAR,"
		+"monthday INTEGR"
		+ " )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		T.logTag("DB", "onUpgrade");
		// Dropping the table discards the saved row, and DB.loadData then inserts a fresh zeroed
		// one.
		String sql = "DROP TABLE IF EXISTS hjfbbfgame";
		db.execSQL(sql);
		
		onCreate(db);
	}

}
