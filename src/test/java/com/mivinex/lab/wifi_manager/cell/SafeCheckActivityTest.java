package com.mivinex.lab.wifi_manager.cell;

import static org.junit.Assert.*;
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
		Cell.onWifi("Home");
		SafeCheckActivity a = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
		for (int i = 0; i < 300 && SafeCheckActivity.isChecking(a); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(5, SafeCheckActivity.getCurrentIndex(a));
		assertEquals(100, SafeCheckActivity.getScore(a));
		assertEquals("WiFi安全状态：超级安全", status(a));
		Cell.awaitToast("检测完毕!");
	}

	@Test
	public void clickDuringCheckInterrupts() {
		Cell.onWifi("Home");
		long t0 = android.os.SystemClock.uptimeMillis();
		SafeCheckActivity a = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
		System.out.println("DBG setup " + (android.os.SystemClock.uptimeMillis() - t0) + " " + status(a) + SafeCheckActivity.getScore(a));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("DBG idle " + (android.os.SystemClock.uptimeMillis() - t0));
		System.out.println("DBG " + status(a) + " idx=" + SafeCheckActivity.getCurrentIndex(a) + " score=" + SafeCheckActivity.getScore(a));
		assertTrue(SafeCheckActivity.isChecking(a));
		a.findViewById(R.id.btn_check).performClick();
		assertFalse(SafeCheckActivity.isChecking(a));
		assertEquals("检测已中断...", status(a));
	}

	@Test
	public void offWifiToastsAndStartsNothing() throws Exception {
		SafeCheckActivity a = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
		Cell.awaitToast("请检查是否正常连接WiFi");
		assertFalse(SafeCheckActivity.isChecking(a));
	}
}
