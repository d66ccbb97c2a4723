/*
 * Opens the SDK's SQLite database, creates the ad table on first use and hands out one shared
 * AdDao.
 */
package com.mobvista.sdk.core.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SDKDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sdk.db";
	private static final int DB_VERSION = 1;
	private AdDao mAdDao;

	public SDKDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id grows with each insert, which queryFirst uses to pick the newest row.
		db.execSQL("CREATE TABLE " + AdDao.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, scenario TEXT, status INTEGER, timestamp INTEGER, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * synchronized so that loader threads and the main thread calling at once get the same AdDao.
	 */
	public synchronized AdDao getAdDao() {
		if(mAdDao == null) {
			mAdDao = new AdDao(this);
		}
		return mAdDao;
	}
}
