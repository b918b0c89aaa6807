/*
 * Runs the dashboard activity on Robolectric's file system and media player. It checks that the
 * first start copies the scene and block images to /sdcard/Briker and loads them, the background
 * and the looping music. It also checks that each dashboard image opens its screen or closes the
 * dashboard, and that a card that can't be written, or no card at all, brings up the alert.
 */
package com.pelnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IntroTest
{
	/**
	 * A down and then an up at the image's corner, as a finger tap would send them.
	 */
	static void touch(BrikerIntro intro, int image)
	{
		intro.findViewById(image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		intro.findViewById(image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void cardLoadsTheMediaAndImagesOpenTheirScreens() throws Exception
	{
		// a phone that has never run the game
		new File("/sdcard/Briker/scene.png").delete();
		// Deleting the copies and clearing the static bitmaps makes the launch copy and decode
		// from scratch instead of reusing what an earlier test left.
		for (int i = 0; i < BrikerIntro.BLOCK_SPRITES; i++)
			new File("/sdcard/Briker/block" + i + ".png").delete();
		BrikerIntro.scene_bmp = BrikerIntro.background = null;
		Arrays.fill(BrikerIntro.block_bmp, null);

		BrikerStart.phone();
		BrikerIntro intro = BrikerStart.launch();
		assertTrue(new File("/sdcard/Briker/scene.png").exists());
		assertTrue(new File("/sdcard/Briker/block55.png").exists());
		assertEquals(420, BrikerIntro.scene_bmp.getWidth());
		assertFalse(Arrays.asList(BrikerIntro.block_bmp).contains(null));
		assertEquals(470, BrikerIntro.background.getHeight());
		assertTrue(BrikerIntro.m_player.isLooping());

		touch(intro, R.id.start);
		assertEquals(LevelActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		touch(intro, R.id.options);
		assertEquals(BrikerOptions.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		touch(intro, R.id.ranking);
		assertEquals(Highscore.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity consumes each started intent, so null here shows that the three
		// touches started exactly three screens.
		assertNull(shadowOf(intro).getNextStartedActivity());
		touch(intro, R.id.exit);
		assertTrue(intro.isFinishing());
		// The player is kept in a local so it can still be checked after destroy; its END state
		// shows it was released.
		MediaPlayer music = BrikerIntro.m_player;
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(intro);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void aFailedCopyShowsTheAlertAndLeavesNoFile() throws Exception
	{
		// a card on which the folder of the images is a file
		File folder = new File("/sdcard/Briker");
		// Putting a plain file where the image folder belongs makes every copy into it fail during
		// the launch.
		for (File image : folder.listFiles())
			image.delete();
		folder.delete();
		folder.createNewFile();
		BrikerIntro.scene_bmp = null;

		BrikerStart.phone();
		BrikerIntro intro = BrikerStart.launch();
		// The folder is restored right after the launch so the copy below and later tests can
		// write into it.
		folder.delete();
		folder.mkdir();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("SD Card is full or is not connected"));

		// an asset that can't be read leaves no empty file to stop the next copy
		BrikerIntro.copy(intro, intro.getAssets(), "block56.png", "/sdcard/Briker/block56.png");
		assertFalse(new File("/sdcard/Briker/block56.png").exists());
	}

	@Test
	public void noCardShowsTheAlertAndCancelCloses()
	{
		// With no card mounted the alert shows at once; its positive button finishes the activity
		// once the main looper has run the posted click.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		BrikerIntro intro = Robolectric.buildActivity(BrikerIntro.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("SD Card is full or is not connected"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(intro.isFinishing());
	}
}
