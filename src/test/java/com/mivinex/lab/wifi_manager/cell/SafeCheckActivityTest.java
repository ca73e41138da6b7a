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
import org.robolectric.shadows.ShadowChoreographer;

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
		ShadowChoreographer.setPaused(true); // frames wait for the clock, so idleFor stops mid-check
		SafeCheckActivity a = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("DBG " + android.os.SystemClock.uptimeMillis() + " d=" + SafeCheckActivity.getStartDelay(a) + " " + SafeCheckActivity.getScore(a) + " " + SafeCheckActivity.isChecking(a) + " " + SafeCheckActivity.getLightView(a).getTop() + " " + SafeCheckActivity.getCurrentIndex(a) + status(a));
		assertTrue(SafeCheckActivity.getScore(a) > 0 && SafeCheckActivity.isChecking(a));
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
