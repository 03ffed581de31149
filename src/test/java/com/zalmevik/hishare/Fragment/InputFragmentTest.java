/*
 * Runs the main screen against StandInTv and checks, through MainScreen, the HPP entries the TV
 * receives as the input page is chosen, edited, left and returned to. It also checks the toast
 * shown when no TV is running.
 */
package com.zalmevik.hishare.Fragment;

import static com.zalmevik.hishare.Fragment.MainScreen.choosePage;
import static com.zalmevik.hishare.Fragment.MainScreen.tvGot;
import static com.zalmevik.hishare.Fragment.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zalmevik.hishare.hall.R;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.tv.StandInTv;

/** The input page from the title popup: the TV's input opened, text both ways, closed on leaving and opened again on coming back; no TV, a toast. */
@RunWith(RobolectricTestRunner.class)
public class InputFragmentTest {

	@After
	public void tearDown() {
		// Clears the text StandInTv hands out and the connected device, both static, so the next
		// test begins unconnected with an empty field.
		StandInTv.setEditText("");
		HisenseDeviceManager.getInstance().setCurrentDevice(null);
	}

	@Test
	public void textGoesBothWaysAndLeavingClosesTheTvInput() throws Exception {
		StandInTv.setEditText("hello");
		// StandInTv.NAME as the last-used TV makes the main screen connect to it; the LINK entry
		// shows the connection is up before the page is picked.
		Activity main = MainScreen.start(true, StandInTv.NAME);
		tvGot("HPP LINK 1K");
		choosePage(main, R.id.pop_input);
		tvGot("HPP START_INPUT_METHOD");
		EditText field = (EditText) main.findViewById(R.id.edt_input);
		// The TV's text reaches the field asynchronously, so it is polled rather than read once.
		waitFor(() -> "hello".equals(field.getText().toString()));
		// Appending sends the whole field, "hello tv", not just the added part.
		field.append(" tv");
		tvGot("HPP SEND_EDIT_CONTENT$hello tv");
		choosePage(main, R.id.pop_remote);
		tvGot("HPP CLOSE_INPUT_METHOD");
	}

	@Test
	public void comingBackToTheAppOpensTheTvInputAgain() throws Exception {
		StandInTv.setEditText("hello");
		Activity main = MainScreen.start(true, StandInTv.NAME);
		tvGot("HPP LINK 1K");
		choosePage(main, R.id.pop_input);
		EditText field = (EditText) main.findViewById(R.id.edt_input);
		waitFor(() -> "hello".equals(field.getText().toString()));
		// Pausing and stopping the activity alone closes the TV's input; restarting it after the
		// TV's text changed reopens the input, and the field takes the new text.
		MainScreen.screen.pause().stop();
		tvGot("HPP CLOSE_INPUT_METHOD");
		StandInTv.setEditText("hello tv");
		MainScreen.screen.restart().resume();
		waitFor(() -> "hello tv".equals(field.getText().toString()));
		tvGot("HPP SEND_EDIT_CONTENT$hello tv");
	}

	@Test
	public void withoutTvOpeningOnlyToasts() {
		Activity main = MainScreen.start(false, null);
		choosePage(main, R.id.pop_input);
		assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.NoDevice)));
		// Nothing at all reached the TV.
		assertEquals(0, StandInTv.received().size());
	}
}
