/*
 * Stores each scenario's ad in the ad table as JSON, with its status and timestamp. insert
 * replaces a scenario's rows and queryFirst rebuilds the newest row into an AdEntity. updateStatus
 * finds the row by scenario and timestamp, so the timestamp set before insert is what later
 * updates match.
 */
package com.mobvista.sdk.core.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobvista.sdk.core.entity.AdEntity;

import org.json.JSONException;

/**
 * keeps each scenario's newest ad
 */
public class AdDao {
	public static final String TABLE = "ad";
	private final SDKDBHelper mHelper;

	AdDao(SDKDBHelper helper) {
		mHelper = helper;
	}

	public AdEntity queryFirst(String scenario) {
		// Takes the newest row by _id, at most one, and parses its JSON into campaigns again.
		try(Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[] {"json", "status", "timestamp"},
				"scenario = ?", new String[] {scenario}, null, null, "_id DESC", "1")) {
			// A scenario with no stored ad gives null.
			if(!cursor.moveToFirst()) {
				return null;
			}
			AdEntity adEntity = new AdEntity(scenario, cursor.getString(0));
			adEntity.setStatus(cursor.getInt(1));
			adEntity.setTimestamp(cursor.getLong(2));
			return adEntity;
		} catch(JSONException e) {
			// Stored JSON that fails to parse also gives null.
			return null;
		}
	}

	/**
	 * stores the ad in place of the scenario's older ones
	 */
	public void insert(AdEntity adEntity) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Deleting first keeps one row per scenario for ads stored through insert.
		db.delete(TABLE, "scenario = ?", new String[] {adEntity.getScenario()});
		ContentValues values = new ContentValues();
		values.put("scenario", adEntity.getScenario());
		values.put("status", adEntity.getStatus());
		values.put("timestamp", adEntity.getTimestamp());
		values.put("json", adEntity.getJson());
		db.insert(TABLE, null, values);
	}

	public void updateStatus(AdEntity adEntity, int status) {
		// The entity changes in memory as well as in its row, so callers holding it see the new
		// status.
		adEntity.setStatus(status);
		ContentValues values = new ContentValues();
		values.put("status", status);
		mHelper.getWritableDatabase().update(TABLE, values, "scenario = ? AND timestamp = ?",
				new String[] {adEntity.getScenario(), String.valueOf(adEntity.getTimestamp())});
	}
}
