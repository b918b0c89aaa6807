/*
 * Stores the players' records in one SQLite table and serves it as a content provider. onCreate
 * only builds the open helper, and query, update and delete pass their selection, values and sort
 * order straight to that table. The URI they receive is ignored, except that insert appends the
 * new row id to it. The table is created the first time the database file is opened: an
 * autoincrement _id, then NAME, LEVEL, MOVES, MAXLEVEL and LASTUSER, so cursor columns 2, 3 and 4
 * are LEVEL, MOVES and MAXLEVEL.
 */
package com.pelnelin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The records of the players: one table, read and written through CONTENT_URI
 */
public class HighScoreDB extends ContentProvider
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.pelnelin.highscoredb/records");

	private static final String TABLE = "records";

	// the database of the records
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate()
	{
		// Building the helper opens nothing; the file and its table are made on the first
		// getReadableDatabase or getWritableDatabase call below.
		helper = new SQLiteOpenHelper(getContext(), "briker.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, "
						+ "LEVEL INTEGER, MOVES INTEGER, MAXLEVEL INTEGER, LASTUSER INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be added, and
		// that number becomes the last segment of the returned URI, e.g. records/7.
		return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
