/*
 * Runs SafeCheckActivity's five-item check with the WiFi connected and then unconnected. Each test
 * steps the main looper until isChecking turns false, then reads the item texts, score, status
 * line and toasts. The interrupt test runs tasks one at a time so that it can click while a check
 * is still running.
 */
package com.mivinex.lab.wifi_manager.cell;

import static org.junit.Assert.*;
import static unnamed.FakeWifi.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mivinex.lab.wifi_manager.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeCheckActivityTest {
	private static String status(SafeCheckActivity a) {
		return ((TextView) a.findViewById(R.id.tv_check_prompt_1)).getText().toString();
	}

	@Test
	public void checksFiveItemsToFullScore() throws Exception {
		connect("Home");
		SafeCheckActivity a = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
		// Allows up to 30 s of looper time in 100 ms steps.
		for (int i = 0; i < 300 && SafeCheckActivity.isChecking(a); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		for (int i = 0; i < 5; i++) {
			assertEquals(SafeCheckActivity.getPassMessages(a)[i], SafeCheckActivity.getItemTexts(a)[i].getText().toString());
		}
		assertEquals(100, SafeCheckActivity.getScore(a));
		assertEquals("WiFi安全状态：超级安全", status(a));
		awaitToast("检测完毕!");
	}

	@Test
	public void clickDuringCheckInterrupts() {
		connect("Home");
		SafeCheckActivity a = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
		// Runs one queued task at a time until the score leaves 0. This catches the check partway,
		// so the click below interrupts it.
		for (int i = 0; i < 1000 && SafeCheckActivity.getScore(a) == 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(SafeCheckActivity.getScore(a) > 0 && SafeCheckActivity.isChecking(a));
		a.findViewById(R.id.btn_check).performClick();
		assertFalse(SafeCheckActivity.isChecking(a));
		assertEquals("检测已中断...", status(a));
	}

	@Test
	public void offWifiToastsAndStartsNothing() throws Exception {
		// There is no connect call, so no WiFi connection is reported and the check never starts.
		SafeCheckActivity a = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
		awaitToast("请检查是否正常连接WiFi");
		assertFalse(SafeCheckActivity.isChecking(a));
	}
}
