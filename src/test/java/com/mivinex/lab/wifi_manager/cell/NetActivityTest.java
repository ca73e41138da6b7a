/*
 * Steps main-looper time until NetActivity's progress run reaches its finished text. Then it
 * checks that getNum1View is visible and that the activity closes between 1.8 and 2.2 s later.
 */
package com.mivinex.lab.wifi_manager.cell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetActivityTest {
	@Test
	public void countsTo100ThenFinishes() {
		NetActivity a = Robolectric.buildActivity(NetActivity.class).setup().get();
		// Steps 100 ms at a time, for up to 60 s of looper time, and stops as soon as the finished
		// text appears.
		for (int i = 0; i < 600 && !"网络优化已完成".contentEquals(NetActivity.getStateText(a).getText()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("网络优化已完成", NetActivity.getStateText(a).getText().toString());
		assertEquals(View.VISIBLE, NetActivity.getNum1View(a).getVisibility());
		// After the text, the activity is still open at 1.8 s and has finished by 2.2 s, which
		// pins the close delay between those two points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(a.isFinishing());
	}
}
