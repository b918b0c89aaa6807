/*
 * Checks the options screen: its spinner writes the chosen control into BrikerIntro.control, its
 * music checkbox flips BrikerIntro.music and shows a toast, and its OK button and menu close the
 * screen or open the ranking.
 */
package com.pelnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest
{
	@Test
	public void spinnerSetsTheControlCheckboxTheMusicAndOkCloses()
	{
		// The statics are set before the screen is built, so the spinner starts on Screen and the
		// checkbox starts off.
		BrikerIntro.control = BrikerIntro.FROM_SCREEN;
		BrikerIntro.music = false;
		BrikerOptions options = Robolectric.buildActivity(BrikerOptions.class).setup().get();

		Spinner control = options.findViewById(R.id.control_spn);
		assertEquals("Screen", control.getSelectedItem());
		// The selection reaches the spinner's listener only after the main looper runs, hence the
		// idle before the checks.
		control.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Accelerometer", control.getSelectedItem());
		assertEquals(BrikerIntro.ACCELEROMETER, BrikerIntro.control);

		CheckBox music = options.findViewById(R.id.music);
		// Each click flips the flag, from the false set above to true and back again, with a
		// matching toast.
		music.performClick();
		assertTrue(BrikerIntro.music);
		assertEquals("Music On", ShadowToast.getTextOfLatestToast());
		music.performClick();
		assertFalse(BrikerIntro.music);
		assertEquals("Music Off", ShadowToast.getTextOfLatestToast());

		options.findViewById(R.id.ok_button).performClick();
		assertTrue(options.isFinishing());
	}

	@Test
	public void menuOpensTheRankingAndGoesBack()
	{
		BrikerOptions options = Robolectric.buildActivity(BrikerOptions.class).setup().get();
		assertTrue(BrikerStart.pick(options, R.id.highscore));
		assertEquals(Highscore.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		assertTrue(BrikerStart.pick(options, R.id.back));
		assertTrue(options.isFinishing());
	}
}
