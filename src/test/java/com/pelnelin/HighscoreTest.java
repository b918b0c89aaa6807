/*
 * Checks that Highscore.update keeps a player's best record per level and that the Highscore
 * ranking screen sums and resets those records, reading the rows back through HighScoreDB. The
 * player is chosen through the static LevelActivity.name before each update.
 */
package com.pelnelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest
{
	Activity game;

	@Before
	public void setUp() throws Exception
	{
		// The dashboard is launched first, as on a real start, and only then is the level 1 game
		// screen opened to lend its StateManager.
		BrikerStart.phone();
		BrikerStart.launch();
		game = PlayTest.game(1);
	}

	/**
	 * Each of the player's records as "level moves maxlevel", by level
	 */
	String records(String name)
	{
		// LASTUSER = 0 leaves out the row that only remembers the last player; columns 2, 3 and 4
		// are LEVEL, MOVES and MAXLEVEL in the order HighScoreDB creates them.
		Cursor cursor = game.getContentResolver().query(HighScoreDB.CONTENT_URI, null,
				"LASTUSER = 0 and NAME = '" + name + "'", null, "LEVEL");
		String records = "";
		while (cursor.moveToNext())
			records += cursor.getInt(2) + " " + cursor.getInt(3) + " " + cursor.getInt(4) + ";";
		return records;
	}

	@Test
	public void updateKeepsTheHighestLevelAndTheFewestMoves()
	{
		LevelActivity.name = "ana";
		StateManager sm = PlayTest.sm(game);
		Highscore.update(game, 1, 20, sm);
		// Winning level 1 unlocks level 2, so the new row has MAXLEVEL 2.
		assertEquals("1 20 2;", records("ana"));
		Highscore.update(game, 2, 30, sm);
		// A new level gets its own row, and MAXLEVEL rises to 3 on every row of the player.
		assertEquals("1 20 3;2 30 3;", records("ana"));
		Highscore.update(game, 1, 12, sm);
		// Fewer moves, 12 against 20, replace the record.
		assertEquals("1 12 3;2 30 3;", records("ana"));
		Highscore.update(game, 1, 40, sm);
		// More moves, 40 against 12, leave the record as it was.
		assertEquals("1 12 3;2 30 3;", records("ana"));

		// the last level keeps its own record
		Highscore.update(game, 14, 50, sm);
		Highscore.update(game, 15, 60, sm);
		Highscore.update(game, 15, 45, sm);
		// MAXLEVEL stops at 15, and level 15's own row keeps its fewest moves, 45 rather than 60.
		assertEquals("1 12 15;2 30 15;14 50 15;15 45 15;", records("ana"));
	}

	@Test
	public void rankingSumsEachPlayerAndResetClearsThePlayers()
	{
		StateManager sm = PlayTest.sm(game);
		LevelActivity.name = "bob";
		Highscore.update(game, 1, 9, sm);
		LevelActivity.name = "ana";
		Highscore.update(game, 1, 20, sm);
		Highscore.update(game, 2, 30, sm);
		// A LASTUSER row for ana must not add to her total.
		LevelTest.record("ana", 1, -1);

		Highscore ranking = Robolectric.buildActivity(Highscore.class).setup().get();
		ListAdapter rows = ranking.getListAdapter();
		// The first row is the header, then one row per player: ana with MAXLEVEL 3 and 20 + 30 =
		// 50 moves, then bob with 2 and 9.
		assertEquals(3, rows.getCount());
		assertEquals("Name          Level        Total Moves", rows.getItem(0));
		assertArrayEquals(new String[] {"ana", "3", "50"}, rows.getItem(1).toString().split(" +"));
		assertArrayEquals(new String[] {"bob", "2", "9"}, rows.getItem(2).toString().split(" +"));

		// Reset leaves only the header, returns reset=true to the caller, deletes every player
		// record and keeps the single LASTUSER row.
		assertTrue(BrikerStart.pick(ranking, R.id.reset));
		assertEquals(1, rows.getCount());
		assertEquals(1, ranking.getListView().getCount());
		assertEquals("true", shadowOf(ranking).getResultIntent().getStringExtra("reset"));
		assertEquals("", records("ana") + records("bob"));
		assertEquals(1, game.getContentResolver().query(HighScoreDB.CONTENT_URI, null, "LASTUSER = 1", null, null).getCount());

		assertTrue(BrikerStart.pick(ranking, R.id.back));
		assertTrue(ranking.isFinishing());
	}
}
