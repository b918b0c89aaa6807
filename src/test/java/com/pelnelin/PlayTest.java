/*
 * Plays levels through the real game activity by feeding D-pad keys, touches and sensor events,
 * then stepping the game's frames by hand. Results are read back from the StateManager behind the
 * BrikerView. setUp selects the D-pad, turns the music off and launches the dashboard. game and
 * surface then build the game screen and wait for the block to settle, and play repeats that wait
 * after every move. The tests cover winning each level with its stored solution, the pad and map
 * drag, tilt, falls, a switch, a teleport, the radar, the music menu and reset from the ranking.
 */
package com.pelnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	// a solution of each level, in D-pad moves
	static final String[] SOLUTIONS = {"RDDRRDR", "RDLURDRDDRRR", "RULRDRRR", "DRDLUDRDLUR", "DLURDRRDRRRDD",
			"DRURDLRDRRURDLUDLURDRRR", "RRDRDRRDDRRUR", "DRURDLDRRD", "URUDRRDRURRUR", "RDLLURDRRRRRDDRRDLURDR",
			"DRURDLRDLDLURDDRRR", "RDRRD", "RDRDRDRDRRDRRDDR", "DRURDLRRRRDLDRULURD", "DRURDLRDRRDRURRDDRD"};

	@Before
	public void setUp() throws Exception
	{
		// Statics left by other tests are reset so each test starts with D-pad control and music
		// off.
		BrikerIntro.control = BrikerIntro.DPAD;
		BrikerIntro.music = false;
		BrikerStart.phone();
		BrikerStart.launch();
	}

	static BrikerView view(Activity game)
	{
		// The game view is the first child of the activity's content frame.
		return (BrikerView)((ViewGroup)game.findViewById(android.R.id.content)).getChildAt(0);
	}

	static StateManager sm(Activity game)
	{
		return view(game).getThread().getSM();
	}

	/**
	 * The phone's part for the game screen: its surface is created, then the block drops in
	 */
	static Activity surface(Activity game)
	{
		// Robolectric makes no surface of its own, so the callback is called by hand before frames
		// are stepped.
		view(game).surfaceCreated(view(game).getHolder());
		settle(sm(game));
		return game;
	}

	static Activity game(int level)
	{
		BrikerIntro.level = level;
		return surface(Robolectric.buildActivity(Briker.class).setup().get());
	}

	/**
	 * Frames as the game thread runs them, until the block stands still on a running level
	 */
	static void settle(StateManager sm)
	{
		// Each pass is one frame, a draw and then a physics update. The loop continues while the
		// block is mid-move (its state is getT), still falling (yOffset not 0), or a win or
		// game-over phase is running. It stops after 1000 frames so a level that never settles
		// can't hang a test.
		int frames = 0;
		do
		{
			sm.draw(new Canvas());
			sm.update_physics();
		}
		while (++frames < 1000 && (sm.getState() == sm.getT() || sm.getBlock().yOffset != 0
				|| sm.getGameState() == StateManager.GAME_OVER || sm.getGameState() == StateManager.GAME_WIN));
	}

	static void play(Activity game, String moves)
	{
		for (char move : moves.toCharArray())
		{
			// Any letter other than U, D or L counts as right.
			int key = move == 'U' ? KeyEvent.KEYCODE_DPAD_UP : move == 'D' ? KeyEvent.KEYCODE_DPAD_DOWN
					: move == 'L' ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			settle(sm(game));
		}
	}

	/**
	 * The block's state and its cell on the map, counted from 0 as the levels write them
	 */
	static void assertBlock(Activity game, State state, int row, int column)
	{
		StateManager sm = sm(game);
		assertEquals(state, sm.getState());
		// The state manager counts cells from 1, so row r of a level is getXBlock r + 1.
		assertEquals(row + 1, sm.getXBlock());
		assertEquals(column + 1, sm.getYBlock());
	}

	@Test
	public void solutionsWinEachLevelAndLevelOneFollowsTheLast()
	{
		LevelActivity chooser = Robolectric.buildActivity(LevelActivity.class).setup().get();
		LevelTest.type(chooser, "ana");
		LevelTest.button(chooser, 1).performClick();
		Activity game = surface(Robolectric.buildActivity(Briker.class, shadowOf(chooser).getNextStartedActivity())
				.setup().get());

		for (int level = 1; level <= 15; level++)
		{
			assertEquals(level, sm(game).getLevel().getLevel());
			play(game, SOLUTIONS[level - 1]);
			// Each win raises max_played_level to the next level, capped at 15; after level 15 the
			// game returns to level 1.
			assertEquals(Math.min(level + 1, 15), LevelActivity.max_played_level);
		}
		assertEquals(1, sm(game).getLevel().getLevel());

		Cursor records = game.getContentResolver().query(HighScoreDB.CONTENT_URI, null,
				"LASTUSER = 0 and NAME = 'ana'", null, "LEVEL");
		assertEquals(15, records.getCount());
		records.moveToFirst();
		assertEquals(1, records.getInt(records.getColumnIndex("LEVEL")));
		// The stored count for level 1 is one more than the solution's seven moves, i.e. 8, and
		// MAXLEVEL reached 15.
		assertEquals(SOLUTIONS[0].length() + 1, records.getInt(records.getColumnIndex("MOVES")));
		assertEquals(15, records.getInt(records.getColumnIndex("MAXLEVEL")));
	}

	@Test
	public void padTouchMovesTheBlockAndDragPansTheMap()
	{
		Activity game = game(1);

		// the right circle of the pad, in the corner of the 320x470 screen
		view(game).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 292, 395, 0));
		settle(sm(game));
		assertBlock(game, sm(game).getX(), 1, 2);

		// A down away from the pad followed by a move pans the map by the same offset, 130 - 100 =
		// 30 and 150 - 100 = 50 pixels, and the block stays put.
		view(game).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		int x = BrikerThread.getSX();
		int y = BrikerThread.getSY();
		view(game).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 150, 0));
		assertEquals(x + 30, BrikerThread.getSX());
		assertEquals(y + 50, BrikerThread.getSY());
		assertBlock(game, sm(game).getX(), 1, 2);
	}

	@Test
	public void tiltMovesTheBlockWhenAccelerometerIsChosen()
	{
		BrikerIntro.control = BrikerIntro.ACCELEROMETER;
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication()
				.getSystemService(Activity.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Activity game = game(1);

		// tilted to the right, nine times: the old listener sees the values negated
		for (int i = 0; i < 9; i++)
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(i).setValues(new float[] {-5, 0, 0}).build());
		settle(sm(game));
		assertBlock(game, sm(game).getX(), 1, 2);
	}

	@Test
	public void fallAndWoodRestartTheLevel()
	{
		Activity game = game(1);
		// Moving up from level 1's start drops the block off the map, and it comes back standing
		// on its start cell, row 1, column 1.
		play(game, "U");
		assertBlock(game, sm(game).getY(), 1, 1);

		game = game(2);
		// RR on level 2 ends on wood, which also restarts the level at its start cell.
		play(game, "RR");
		assertBlock(game, sm(game).getY(), 1, 1);
	}

	@Test
	public void switchShowsThenHidesItsBridge()
	{
		Activity game = game(3);
		// Cell (3, 5) of level 3 is empty until RUL presses the switch, then holds a temporary
		// bridge, and is empty again after RL presses it once more.
		assertEquals(GameLevel.EMPTY, sm(game).getMatrix(3, 5).type);
		play(game, "RUL");
		assertEquals(GameLevel.TEMP, sm(game).getMatrix(3, 5).type);
		play(game, "RL");
		assertEquals(GameLevel.EMPTY, sm(game).getMatrix(3, 5).type);
	}

	@Test
	public void teleportMovesTheStandingBlock()
	{
		Activity game = game(4);
		play(game, "DRDLU");
		// DRDLU on level 4 ends on a teleport that sends the standing block to row 2, column 8.
		assertBlock(game, sm(game).getY(), 2, 8);
	}

	@Test
	public void radarDrawsALyingBlockOverItsTwoCells()
	{
		Activity game = game(1);
		play(game, "R");
		Canvas canvas = new Canvas();
		sm(game).draw(canvas);

		// 7 pixel cells from (10, 470 - 8 rows * 7 - 10): the block lies on row 2, columns 3 and 4
		ShadowCanvas radar = shadowOf(canvas);
		boolean block = false;
		for (int i = 0; i < radar.getRectPaintHistoryCount(); i++)
		{
			ShadowCanvas.RectPaintHistoryEvent cell = radar.getDrawnRect(i);
			// Columns 3 and 4 of row 2 start at left 10 + 3 * 7 = 31 and 38, top 404 + 2 * 7 =
			// 418. The lying block must be one 14-pixel rect from 31 to 45 and never a lone cell
			// at 38.
			assertFalse(cell.left == 38 && cell.top == 418);
			block |= cell.left == 31 && cell.top == 418 && cell.right == 45 && cell.bottom == 425;
		}
		assertTrue(block);
	}

	@Test
	public void soundMenuAndLeavingTheScreenPauseTheMusic()
	{
		BrikerIntro.level = 1;
		ActivityController<Briker> controller = Robolectric.buildActivity(Briker.class).setup();
		Activity game = surface(controller.get());

		// Music starts off, so the sound item plays it, stops it and plays it again.
		assertTrue(BrikerStart.pick(game, R.id.sound));
		assertTrue(BrikerIntro.m_player.isPlaying());
		BrikerStart.pick(game, R.id.sound);
		assertFalse(BrikerIntro.m_player.isPlaying());
		BrikerStart.pick(game, R.id.sound);
		assertTrue(BrikerIntro.m_player.isPlaying());

		// Pausing the activity pauses the game state and stops the music.
		controller.pause();
		assertEquals(StateManager.GAME_PAUSE, sm(game).getGameState());
		assertFalse(BrikerIntro.m_player.isPlaying());

		BrikerStart.pick(game, R.id.back);
		assertTrue(game.isFinishing());
	}

	@Test
	public void resetInTheRankingRestartsAtLevelOne()
	{
		Activity game = game(3);
		BrikerStart.pick(game, R.id.highscore);
		Intent ranking = shadowOf(game).getNextStartedActivity();
		Highscore highscore = Robolectric.buildActivity(Highscore.class, ranking).setup().get();
		BrikerStart.pick(highscore, R.id.reset);
		// The ranking's reset result is handed back to the game as an activity result, and the
		// game then restarts at level 1.
		shadowOf(game).receiveResult(ranking, shadowOf(highscore).getResultCode(), shadowOf(highscore).getResultIntent());
		assertEquals(1, sm(game).getLevel().getLevel());
	}
}
