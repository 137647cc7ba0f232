/*
 * SQLite helper for followers.db, with one user table keyed on (current_user, userid), so each
 * signed-in account keeps its own follower and friend flags and times for the same other user.
 */
package com.velrevan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind FollowerOperations: one row per (current_user, userid).
 */
public class dbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "followers.db";
	private static final int DATABASE_VERSION = 1;

	public dbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user (userid INTEGER NOT NULL, current_user INTEGER NOT NULL, "
				+ "followingYou INTEGER, followedBy INTEGER, first INTEGER, last INTEGER, "
				+ "PRIMARY KEY (current_user, userid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, and every stored row with it, before recreating it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS user");
		onCreate(db);
	}

}
