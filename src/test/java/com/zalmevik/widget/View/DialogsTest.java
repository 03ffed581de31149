/*
 * Builds CustomDialog and PromptDialog on a plain Robolectric activity and checks which parts each
 * shows from what its Builder was given. Parts left unset, such as the icon, negative button and
 * checkbox, must be GONE. The positive click must reach the listener with BUTTON_POSITIVE while
 * the dialog stays open, since closing is left to the listener.
 */
package com.zalmevik.widget.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hishare.hall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the network, update and exit prompts rest on: what a dialog shows from its settings. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void customDialogShowsOnlyWhatWasSetAndLeavesDismissToTheListener() {
		// A one-element array lets the anonymous listener record the button code it receives.
		final int[] clicked = { 0 };
		CustomDialog.Builder b = new CustomDialog.Builder(activity);
		b.setTitle(R.string.network_title).setMessage(R.string.network_prompt)
				.setPositiveButton(R.string.network_positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clicked[0] = which;
					}
				});
		CustomDialog d = b.create();
		d.show();
		assertEquals(View.GONE, d.findViewById(R.id.pop_icon).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.negativeButton).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.dialog_cb).getVisibility());
		assertEquals(activity.getString(R.string.network_prompt),
				((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
		assertTrue(d.isShowing());
		// The checkbox was never shown or ticked, so its status stays false.
		assertFalse(b.getCheckBoxStatus());
	}

	@Test
	public void promptDialogHidesAButtonWithoutText() {
		// A null listener still leaves the positive button visible, since it has text, while the
		// negative button, never given text, is hidden. create() alone builds the views, so they
		// are checked without show().
		PromptDialog d = new PromptDialog.Builder(activity).setTitle(R.string.tishi)
				.setMessage(R.string.exit_app_message).setPositiveButton(R.string.exit_app_positive, null)
				.create();
		assertEquals(activity.getString(R.string.exit_app_message),
				((TextView) d.findViewById(R.id.prompt_message)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.prompt_positiveButton).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.prompt_negativeButton).getVisibility());
	}
}
