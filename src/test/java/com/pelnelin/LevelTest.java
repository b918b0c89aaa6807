/*
 * Drives the level chooser through its name field and its fifteen level buttons, with records
 * inserted straight through HighScoreDB. It checks that the buttons a player can press follow that
 * player's MAXLEVEL, that the last player's name is remembered, and that pressing a level sets
 * BrikerIntro.level and starts the game. Other tests use the static helpers to seed records, type
 * a name and press a level.
 */
package com.pelnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelTest
{
	/**
	 * Inserts a bare row with only NAME, LASTUSER and MAXLEVEL set, so LEVEL and MOVES stay null;
	 * LASTUSER 1 marks the last player.
	 */
	static void record(String name, int lastUser, int maxLevel)
	{
		ContentValues values = new ContentValues();
		values.put("NAME", name);
		values.put("LASTUSER", lastUser);
		values.put("MAXLEVEL", maxLevel);
		RuntimeEnvironment.getApplication().getContentResolver().insert(HighScoreDB.CONTENT_URI, values);
	}

	/**
	 * The number of level buttons that can be pressed
	 */
	static int enabled(LevelActivity chooser)
	{
		int count = 0;
		for (int level = 1; level <= 15; level++)
			if (button(chooser, level).isEnabled()) count++;
		return count;
	}

	/**
	 * The button of the level, placed after the name's label and field
	 */
	static View button(LevelActivity chooser, int level)
	{
		// Children 0 and 1 are the name's label and field, so level n is child n + 1, e.g. level 1
		// is child 2.
		return ((RelativeLayout)chooser.findViewById(R.id.level_layout)).getChildAt(level + 1);
	}

	static void type(LevelActivity chooser, String name)
	{
		EditText field = chooser.findViewById(R.id.user_name);
		field.setText(name);
		// After the text is set, a key up is dispatched so the field's key handling sees the new
		// name, as it would after real typing.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
	}

	@Test
	public void buttonsFollowTheTypedPlayersHighestLevel()
	{
		record("ana", 1, -1);
		// ana is the last player, with MAXLEVEL -1, and also has a record with MAXLEVEL 4, so she
		// opens on four levels; an unknown name such as bob gets only level 1.
		record("ana", 0, 4);
		LevelActivity chooser = Robolectric.buildActivity(LevelActivity.class).setup().get();
		assertEquals("ana", ((EditText)chooser.findViewById(R.id.user_name)).getText().toString());
		// Minus the label and the field, 15 children are the level buttons.
		assertEquals(15, ((RelativeLayout)chooser.findViewById(R.id.level_layout)).getChildCount() - 2);
		assertEquals(4, enabled(chooser));

		type(chooser, "bob");
		assertEquals(1, enabled(chooser));
		type(chooser, "ana");
		assertEquals(4, enabled(chooser));

		button(chooser, 4).performClick();
		assertEquals(4, BrikerIntro.level);
		Intent game = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Briker.class.getName(), game.getComponent().getClassName());
	}

	@Test
	public void aNewPhoneStartsAsUserAndTheButtonSavesTheLastPlayer()
	{
		LevelActivity chooser = Robolectric.buildActivity(LevelActivity.class).setup().get();
		// With no LASTUSER row the name starts as user.
		assertEquals("user", LevelActivity.name);
		assertEquals(1, enabled(chooser));

		type(chooser, "eva");
		// Pressing a level stores the typed name as the one LASTUSER row.
		button(chooser, 1).performClick();
		Cursor last = chooser.getContentResolver().query(HighScoreDB.CONTENT_URI, null, "LASTUSER = 1", null, null);
		assertTrue(last.moveToFirst());
		assertEquals("eva", last.getString(last.getColumnIndex("NAME")));
		assertEquals(1, last.getCount());

		assertTrue(BrikerStart.pick(chooser, R.id.highscore));
		assertEquals(Highscore.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		assertTrue(BrikerStart.pick(chooser, R.id.back));
		assertTrue(chooser.isFinishing());
	}
}
