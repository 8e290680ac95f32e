package com.rensavik.inopakpkg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts NewSubList under Robolectric with the extras given as the system properties "key" and
 * "link" (and "parse.dir" for a Parse list), and prints the channels it lists. Not part of the test
 * run: the README gives the command that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunNewSubList {

	@Test
	public void run() throws Exception {
		NewSubList activity = NewSubListTest.start(System.getProperty("key"), System.getProperty("link"));
		// Waits up to 3000 times 10 ms, about 30 seconds, until the list is set or the screen
		// finishes.
		for (int i = 0; i < 3000 && activity.listView.getAdapter() == null && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (activity.listView.getAdapter() == null) {
			System.out.println("No channels: the list could not be loaded");
			return;
		}
		// These are static arrays filled by the activity; a pro value above 0 marks a pro channel.
		for (int i = 0; i < NewSubList.channelList.length; i++) {
			System.out.println(NewSubList.channelList[i] + " -> " + NewSubList.linksList[i] + (NewSubList.proList[i] > 0 ? " (pro)" : ""));
		}
	}
}
