/*
 * Covers the app's startup. The tests check the splash screen opened by a launcher tap, how it
 * reacts to the FIRST channel meta-data and a type extra, the device details it gathers while
 * starting, and the process-wide crash handler. Splash timing runs on the main looper, so the
 * tests advance it with idleFor and then read which activity was started. The channel is changed
 * by editing the package's meta-data in the Robolectric package manager before the activity is
 * built.
 */
package com.mivinex.lab.wifi_manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.FakeWifi.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrashHandler;
import unnamed.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * An explicit class plus MAIN and LAUNCHER, as a home-screen tap sends.
	 */
	private static Intent launcherTap() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), LogoActivity.class);
	}

	/**
	 * Writes the FIRST meta-data value that the activity reads when it starts.
	 */
	private static void setChannel(String value) {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData.putString("FIRST", value);
	}

	@Test
	public void launcherTapShowsSplashOnceThenEndsOnMainList() {
		// On the first launch with the default channel, the splash shows a bitmap background and
		// waits. Two seconds of looper time finish it and start MainActivity.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcherTap()).setup().get();
		assertFalse(logo.isFinishing());
		assertNull(shadowOf(logo).getNextStartedActivity());
		ViewGroup content = logo.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0).getBackground() instanceof BitmapDrawable);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logo.isFinishing());
		Intent main = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(0, a.mode);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlyt_wifi).getVisibility());

		// A second launch in the same test skips the splash, finishing at once and going straight
		// to MainActivity.
		LogoActivity next = Robolectric.buildActivity(LogoActivity.class, launcherTap()).setup().get();
		assertTrue(next.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneIdsRefusedStillGathersTheRest() {
		shadowOf(app().getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(false);
		// The static fields are cleared first, so values left by earlier tests cannot pass these
		// asserts. With phone state refused, the IMEI falls back to an empty string while the
		// version is still read.
		DeviceInfo.screenWidth = 0;
		DeviceInfo.versionName = null;
		Robolectric.buildActivity(LogoActivity.class, launcherTap()).setup();
		assertEquals("", DeviceInfo.imei);
		assertEquals("1.0", DeviceInfo.versionName);
	}

	@Test
	public void withoutChannelGoesStraightOn() {
		// An empty channel skips the splash.
		setChannel("");
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcherTap()).setup().get();
		assertTrue(logo.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void typeOneOnlyCloses() {
		setChannel("");
		// type 1 finishes the activity without starting anything.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcherTap().putExtra("type", 1)).setup().get();
		assertTrue(logo.isFinishing());
		assertNull(shadowOf(logo).getNextStartedActivity());
	}

	@Test
	public void crashHandlerCoversProcessAndGathersVersionAndBuild() throws Exception {
		// The handler must already be installed as the default when the application starts, before
		// any test code runs.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		CrashHandler.getInstance().collectDeviceInfo(app());
		// deviceInfo is private, so it is read through reflection. Its keys and values are
		// strings.
		java.lang.reflect.Field field = CrashHandler.class.getDeclaredField("deviceInfo");
		field.setAccessible(true);
		Map info = (Map) field.get(CrashHandler.getInstance());
		assertEquals("1.0", info.get("versionName"));
		assertEquals("1", info.get("versionCode"));
		assertEquals(android.os.Build.MODEL, info.get("MODEL"));
	}
}
