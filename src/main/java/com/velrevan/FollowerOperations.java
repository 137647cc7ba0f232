/*
 * Stores, per logged-in account (current_user), a SQLite table "user" of related account ids with
 * flags for whether they follow the account (followingYou) or are followed by it (followedBy),
 * plus first/last sync timestamps. Read methods page results 10 at a time with "LIMIT start, 10"
 * and, for the follower lists, turn the ids into User_ objects through lookupUsers with the
 * Twitter client given to the constructor. Writers upsert ids inside one transaction, and every
 * method closes the database and the helper when done, reopening lazily on the next call. Several
 * methods lock on the class object, and the static logToFile helpers, also used by other classes,
 * append to logs.txt in the app files directory.
 */
package com.velrevan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class FollowerOperations {

	/**
	 * Set by open(); null until the first call, or if getWritableDatabase failed.
	 */
	private SQLiteDatabase database;
	private dbHelper databaseHelper;
	private Twitter twitter;

	public FollowerOperations(Context context, Twitter tw) {
		databaseHelper = new dbHelper(context);
		twitter = tw;
	}

	/**
	 * A failure is only logged, leaving database unchanged, so callers can still see null.
	 */
	public void open() {
		try {
			database = databaseHelper.getWritableDatabase();
		} catch (Exception e) {
			logToFile(e);
		}
	}

	public ArrayList<User_> getAllUsers(Activity context, int start)
			throws TwitterException {
		if (database == null) {
			open();
		}
		ArrayList<User_> followers = new ArrayList<User_>();
		// start is concatenated into the SQL; for example, start 20 returns rows 21 to 30.
		Cursor cursor = database
				.rawQuery("SELECT userid FROM user LIMIT " + start + ", 10",
						null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			User_ tmpUser_ = new User_();
			tmpUser_.loadId(cursor.getLong(0));
			followers.add(tmpUser_);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return followers;
	}

	public ArrayList<User_> getAllNonfollowers(Activity context, int start)
			throws TwitterException {
		synchronized (FollowerOperations.class) {
			logToFile("com.velrevan", "Nonfollowers start");
			User_ user_ = new User_();
			// This is the id saved at login, or 0 if none is stored.
			long currentUserId = user_.mSharedPreferences().getLong("userid", 0);

			// The page holds 10 ids; slots past the rows read stay 0, and the LIMIT keeps k below
			// 10.
			long[] followers = new long[10];

			int k = 0;
			if (database == null) {
				open();
			}

			// Selects accounts the user follows (followedBy=1) that do not follow back
			// (followingYou=0).
			String query = "SELECT userid FROM user WHERE current_user=? AND followedBy=1 AND followingYou=0 LIMIT "
					+ start + ", 10";

			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(currentUserId) });

			logToFile("Query: ","SELECT userid FROM user WHERE current_user="
					+ String.valueOf(currentUserId)
					+ " AND followedBy=1 AND followingYou=0 LIMIT " + start
					+ ", 10");

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				followers[k++] = cursor.getLong(0);
				cursor.moveToNext();
			}
			cursor.close();
			database.close();
			databaseHelper.close();
			// All 10 slots go to lookupUsers, including any left at 0.
			ArrayList<User_> list = user_.lookupUsers(followers, twitter);
			logToFile("com.velrevan", "Nonfollowers end");
			return list;
		}

	}

	public ArrayList<User_> getAllDailyUnfollowers(Activity context, int start,
			long currentUserId) throws TwitterException {
		synchronized (FollowerOperations.class) {
			logToFile("com.velrevan", "Daily unfollowers start");
			if (database == null) {
				open();
			}

			long[] followers = new long[10];

			User_ user_ = new User_();

			// This is the timestamp of this account's latest follower sync, 0 if none.
			long last = user_.mSharedPreferences().getLong(
					"followers_last_update_" + currentUserId, 0);

			Calendar calendar = Calendar.getInstance();
			// Converts milliseconds to seconds and subtracts one day; for example, 100000 s gives
			// 13600.
			long dayStart = calendar.getTime().getTime() / 1000 - 24 * 3600;

			logToFile("com.velrevan",
					"Daily unfollowers cmd = SELECT userid FROM user WHERE current_user="
							+ currentUserId + " AND last >=" + dayStart
							+ "  AND last < " + last + " LIMIT " + start
							+ ", 10");

			// A row whose last sighting falls within the past day but before the latest sync was
			// not seen by that sync. This relies on addFollowers stamping every current follower
			// with that sync's last value.
			String query = "SELECT userid FROM user WHERE current_user=? AND last >= ? AND last < ? LIMIT ?, 10";

			Cursor cursor = database.rawQuery(query, new String[] {
					String.valueOf(currentUserId), String.valueOf(dayStart),
					String.valueOf(last), String.valueOf(start) });

			cursor.moveToFirst();
			int k = 0;
			while (!cursor.isAfterLast()) {
				followers[k++] = cursor.getLong(0);
				cursor.moveToNext();
			}
			cursor.close();
			database.close();
			databaseHelper.close();
			ArrayList<User_> list = user_.lookupUsers(followers, twitter);
			logToFile("com.velrevan", "Daily unfollowers end");
			return list;
		}
	}

	/**
	 * For each id, the insert with IGNORE creates a new row with first=last, and the update then
	 * refreshes existing rows. Any exception is logged and skips setTransactionSuccessful, so
	 * endTransaction rolls back the whole batch, yet the method still returns true.
	 */
	public boolean addFollowers(long[] userIds, long last, long currentUserId)
			throws SQLException {
		logToFile("com.velrevan", "Add followers start");
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		try {
			logToFile("com.velrevan", "Add followers 1");
			database.beginTransaction();
			for (long id : userIds) {
				ContentValues cValues = new ContentValues();
				cValues.put("userid", id);
				cValues.put("followingYou", 1);
				cValues.put("followedBy", 0);
				cValues.put("first", last);
				cValues.put("last", last);
				cValues.put("current_user", currentUserId);
				database.insertWithOnConflict("user", null, cValues,
						SQLiteDatabase.CONFLICT_IGNORE);
				// What remains is followingYou=1, followedBy=0 and last, so an existing row keeps
				// its first timestamp but has followedBy reset to 0.
				cValues.remove("userid");
				cValues.remove("first");
				cValues.remove("current_user");

				database.updateWithOnConflict("user", cValues,
						"current_user=? AND userid=?", new String[] {
								String.valueOf(currentUserId),
								String.valueOf(id) },
						SQLiteDatabase.CONFLICT_IGNORE);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			logToFile(e);
		} finally {
			database.endTransaction();
			database.close();
			databaseHelper.close();
		}
		logToFile("com.velrevan", "Add followers end");
		return true;
	}

	/**
	 * New ids are inserted as followed-only rows without timestamps. Existing rows, including
	 * current followers, are updated in place.
	 */
	public boolean addFriends(long[] userIds, long currentUserId)
			throws SQLException {
		logToFile("com.velrevan", "Add friends start");
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		try {
			database.beginTransaction();
			for (long id : userIds) {
				ContentValues cValues = new ContentValues();
				cValues.put("userid", id);
				cValues.put("followingYou", 0);
				cValues.put("followedBy", 1);
				cValues.put("current_user", currentUserId);
				database.insertWithOnConflict("user", null, cValues,
						SQLiteDatabase.CONFLICT_IGNORE);
				// Only followedBy=1 survives these removals, so an existing follower row keeps
				// followingYou and its timestamps.
				cValues.remove("userid");
				cValues.remove("first");
				cValues.remove("followingYou");
				cValues.remove("current_user");

				database.updateWithOnConflict("user", cValues,
						"current_user=? AND userid=?", new String[] {
								String.valueOf(currentUserId),
								String.valueOf(id) },
						SQLiteDatabase.CONFLICT_IGNORE);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			logToFile(e);
		} finally {
			database.endTransaction();
			database.close();
			databaseHelper.close();
		}
		logToFile("com.velrevan", "Add friends end");
		return true;
	}

	/**
	 * Returns all ids of this account whose last value lies in [last, now), without paging. For
	 * example, with last=100 and now=200, a row stamped 150 qualifies and one stamped 200 does
	 * not.
	 */
	public ArrayList<Long> checkNewUnfollowers(long last, long now,
			long currentUserId) {
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		logToFile("com.velrevan",
				"check new unfollowers = SELECT userid FROM user WHERE current_user="
						+ currentUserId + " AND last >=" + last
						+ "  AND last < " + now);
		String query = "SELECT userid FROM user WHERE current_user=? AND last >=?  AND last < ?";

		Cursor cursor = database.rawQuery(query, new String[] {
				String.valueOf(currentUserId), String.valueOf(last),
				String.valueOf(now) });

		cursor.moveToFirst();
		ArrayList<Long> followers = new ArrayList<Long>();
		while (!cursor.isAfterLast()) {
			followers.add(cursor.getLong(0));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		databaseHelper.close();
		return followers;
	}

	/**
	 * Returns true when user1 has a row under account user2 whose last value is at or after the
	 * given last.
	 */
	public boolean isFollowedByYou(long user1, long user2, long last) {
		synchronized (FollowerOperations.class) {
			if (database == null) {
				open();
			}
			if (!database.isOpen()) {
				open();
			}
			String query = "SELECT userid FROM user WHERE userid=? AND current_user=? AND last >=?";

			Cursor cursor = database.rawQuery(query, new String[] {
					String.valueOf(user1), String.valueOf(user2),
					String.valueOf(last) });
			cursor.moveToFirst();
			int count = cursor.getCount();
			cursor.close();
			database.close();
			databaseHelper.close();
			return count > 0;
		}
	}

	/**
	 * Static synchronized, so concurrent threads append whole entries one at a time; each message
	 * also goes to Logcat at error level.
	 */
	public static synchronized void logToFile(String first, String second) {
		Log.e(first, second);
		File file = new File(ApplicationContextProvider.getContext()
				.getFilesDir(), "logs.txt");
		try {
			if (!file.exists())
				file.createNewFile();
			BufferedWriter pw = new BufferedWriter(new FileWriter(file, true));
			pw.write("\n"
					+ Calendar.getInstance().getTime().toString() + "\t"
					+ first + "\t" + second + "\n");
			pw.flush();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the stack trace to the same file, without a timestamp line.
	 */
	public static synchronized void logToFile(Exception ex) {
		ex.printStackTrace();
		File file = new File(ApplicationContextProvider.getContext()
				.getFilesDir(), "logs.txt");
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(file, true));
			ex.printStackTrace(pw);
			pw.flush();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the helper is closed; the database field keeps its reference.
	 */
	public void close() {
		databaseHelper.close();
	}

}
