package com.pelnelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts Briker as the phone does: the SD card in, the music known, the launcher's intent
 */
@RunWith(RobolectricTestRunner.class)
public class BrikerStart
{
	/**
	 * The phone's part before the launch: a mounted SD card and the music it can play
	 */
	static void phone()
	{
		// Without a mounted card the dashboard shows the "SD Card is full or is not connected"
		// alert instead of loading.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The shadow player only plays sources registered here; MediaInfo is 1000 ms long with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pelnelin/" + R.raw.beat1),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Launch the dashboard and wait until its loading dialog is gone
	 */
	static BrikerIntro launch() throws InterruptedException
	{
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelnelin");
		BrikerIntro intro = Robolectric.buildActivity(BrikerIntro.class, launcher).setup().get();
		// the loading dialog is the first shown, before any alert of a failed copy
		Dialog wait = ShadowDialog.getShownDialogs().get(0);
		// At most 3000 rounds of 10 ms, about 30 seconds; after that it returns even with the
		// dialog still up.
		for (int i = 0; i < 3000 && wait.isShowing(); i++)
		{
			// The sleep gives the loading work time to run; the idle then runs what it posted to
			// the main thread, such as closing the dialog.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return intro;
	}

	/**
	 * Open the activity's menu and choose the item
	 */
	static boolean pick(Activity activity, int item)
	{
		// The popup is only a source of an empty Menu to fill, anchored on the decor view.
		PopupMenu menu = new PopupMenu(activity, activity.getWindow().getDecorView());
		activity.onCreateOptionsMenu(menu.getMenu());
		// True only when the activity handles the item; an id missing from its menu gives a null
		// item.
		return activity.onOptionsItemSelected(menu.getMenu().findItem(item));
	}

	@Test
	public void start() throws Exception
	{
		phone();
		BrikerIntro intro = launch();

		// The start image sits in a cell whose parent holds one cell per dashboard image.
		ViewGroup dashboard = (ViewGroup)intro.findViewById(R.id.start).getParent().getParent();
		System.out.println("Briker dashboard:");
		for (int i = 0; i < dashboard.getChildCount(); i++)
		{
			// Each cell's first child is its image.
			View image = ((ViewGroup)dashboard.getChildAt(i)).getChildAt(0);
			System.out.println("  " + intro.getResources().getResourceEntryName(image.getId())
					+ (image.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
		}
		int blocks = 0;
		for (int i = 0; i < BrikerIntro.BLOCK_SPRITES; i++)
			if (BrikerIntro.block_bmp[i] != null) blocks++;
		System.out.println("loaded: scene " + BrikerIntro.scene_bmp.getWidth() + "x" + BrikerIntro.scene_bmp.getHeight()
				+ " from " + BrikerIntro.scene_path + ", " + blocks + " block frames, background "
				+ BrikerIntro.background.getWidth() + "x" + BrikerIntro.background.getHeight()
				+ ", music player " + (BrikerIntro.m_player != null ? "ready, looping " + BrikerIntro.m_player.isLooping() : "missing"));
	}
}
