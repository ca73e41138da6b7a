/*
 * Drives the app's background side under Robolectric. WiFi broadcasts are sent through the
 * application and drained on the main looper, the auto-connect and safety services are built
 * directly, and the connection notification is inflated from its RemoteViews and clicked. FakeWifi
 * sets up the connection, scan results and saved networks that each test starts from. The shadow
 * queues of started activities and services are read in the order the app filled them. A service
 * that a test starts is kept in a field, so teardown can destroy it and join the background
 * threads it left running.
 */
package com.mivinex.lab.wifi_manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.FakeWifi.*;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;
import com.mivinex.lab.wifi_manager.cell.WifiSpeedActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AutoConnectThread;
import unnamed.ForegroundAppMonitor;
import unnamed.Notifications;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	/**
	 * Set only by the tests that build a service, and null otherwise, so teardown skips the
	 * destroy.
	 */
	private ServiceController<?> service;

	@Before
	public void freshNotification() {
		// Notifications keeps its manager in static state, which outlives a test's application.
		Notifications.init(app());
	}

	/** Stops the service and waits for its thread, which must not outlive the test. */
	@After
	public void stopService() throws InterruptedException {
		if (service != null) {
			service.destroy();
		}
		// Every live thread is scanned because the services create these threads themselves. join
		// has no timeout, so a thread that never ends hangs the teardown instead of leaking into
		// the next test.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AutoConnectThread || t instanceof ForegroundAppMonitor) {
				t.join();
			}
		}
	}

	/**
	 * Pairs the coarse state with a matching detailed state: CONNECTED stays CONNECTED and
	 * anything else becomes DISCONNECTED. The result is sent as the NETWORK_STATE_CHANGED extra,
	 * and the main looper is idled so that the registered receivers have run before the caller
	 * asserts.
	 */
	private static void broadcast(NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, state);
		app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Id 100 is the id under which the app posts its connection notification. The result is null
	 * once the notification is cancelled or if it was never shown.
	 */
	private static Notification notification() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
	}

	@Test
	public void connectedBroadcastOpensMainOnceInWindowAndNotifies() {
		// Home is saved as net 4 with a password, so the activity intent from the broadcast should
		// carry both values taken from the store.
		save("Home", "pw", 4);
		connect("Home");
		broadcast(NetworkInfo.State.CONNECTED);

		Intent main = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("Home", main.getStringExtra("SSID"));
		assertEquals(4, main.getIntExtra("NET", -1));
		assertEquals("pw", main.getStringExtra("PASSWORD"));
		// The safety service is started together with the main screen.
		assertEquals("com.mivinex.lab.wifi_manager.safe", shadowOf(app()).getNextStartedService().getAction());
		assertNotNull(notification());

		// A second connected broadcast right after the first opens nothing, because the recorded
		// time is still recent.
		broadcast(NetworkInfo.State.CONNECTED);
		assertNull(shadowOf(app()).getNextStartedActivity());
		// Moving the recorded time 15001 ms into the past puts it outside the window, so the third
		// broadcast opens the main screen again.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("RECORD_SSID_TIME", System.currentTimeMillis() - 15001).commit();
		broadcast(NetworkInfo.State.CONNECTED);
		assertNotNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void disconnectedBroadcastStopsSafetyAndCancelsNotification() {
		// The notification is posted first, so the test can see the disconnect cancel it.
		Notifications.showConnectedNotification(app(), "Home", 4);
		disconnect();
		broadcast(NetworkInfo.State.DISCONNECTED);
		assertEquals("com.mivinex.lab.wifi_manager.safe", shadowOf(app()).getNextStoppedService().getAction());
		assertNull(notification());
	}

	@Test
	public void wifiOnButUnconnectedStartsAutoConnect() {
		disconnect();
		// The intent carries no state extra. With the connection info cleared, the receiver
		// decides on its own to start the auto service.
		app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.mivinex.lab.wifi_manager.auto", shadowOf(app()).getNextStartedService().getAction());
	}

	@Test
	public void autoServiceConnectsSavedTrustedNetwork() throws InterruptedException {
		disconnect();
		// Pub is saved as net 1 and is the stronger open network. Home is saved as net 4 and is
		// the weaker secured one. Only Home should be configured, so the choice follows the saved
		// net value and not the signal.
		save("Pub", "", 1);
		save("Home", "pw", 4);
		scan(network("Pub", "[ESS]", -40), network("Home", "[WPA2-PSK-CCMP][ESS]", -50));
		service = Robolectric.buildService(WifiAutoService.class, new Intent("com.mivinex.lab.wifi_manager.auto")).create().startCommand(0, 1);
		// A second start command reaches the service that already exists. The size check below
		// shows that Home is not added twice.
		service.startCommand(0, 2);
		// The service connects on its own thread, so the test sleeps and polls for up to 8 s
		// rather than idling the looper.
		long end = System.currentTimeMillis() + 8000;
		while (wifi().getConfiguredNetworks().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(1, wifi().getConfiguredNetworks().size());
		// WifiConfiguration expects the SSID and the pre-shared key in double quotes, and the app
		// supplies them.
		assertEquals("\"Home\"", wifi().getConfiguredNetworks().get(0).SSID);
		assertEquals("\"pw\"", wifi().getConfiguredNetworks().get(0).preSharedKey);
		// The network enabled last must be the one just added.
		assertEquals(wifi().getConfiguredNetworks().get(0).networkId, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
	}

	/**
	 * Makes pkg the top activity of the only running task. This is the foreground app that
	 * ActivityManager reports.
	 */
	private static void foreground(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/**
	 * Connects to ssid with pkg in front, then starts the safety service. It sleeps 1.5 s so the
	 * monitor thread can act, and returns the activity that was started, or null if there is none.
	 */
	private Intent safetyPromptFor(String ssid, String pkg) throws InterruptedException {
		connect(ssid);
		foreground(pkg);
		service = Robolectric.buildService(WifiSafeService.class, new Intent("com.mivinex.lab.wifi_manager.safe")).create().startCommand(0, 1);
		Thread.sleep(1500);
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void paymentAppOnUntrustedNetworkOpensWarningThatCloses() throws InterruptedException {
		// An open network saved as net 1 counts as untrusted, so a payment app in front brings up
		// the warning screen.
		save("Cafe", "", 1);
		Intent prompt = safetyPromptFor("Cafe", "com.zhangdan.app");
		assertEquals(SafeActivity.class.getName(), prompt.getComponent().getClassName());
		SafeActivity a = Robolectric.buildActivity(SafeActivity.class, prompt).setup().get();
		assertEquals("建议不要登陆51信用卡，谨防财产损失", ((TextView) a.findViewById(R.id.tv_prompt_2)).getText().toString());
		// Five seconds of looper time let the warning's delayed close run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(a.isFinishing());
	}

	@Test
	public void paymentAppOnTrustedNetworkOpensNothing() throws InterruptedException {
		// Net 2 marks the saved network as trusted, so the same kind of payment package opens no
		// warning.
		save("Home", "pw", 2);
		assertNull(safetyPromptFor("Home", "com.eg.android.AlipayGphone"));
	}

	/**
	 * Inflates the RemoteViews into a throwaway parent, the way the status bar would, so the texts
	 * and click targets can be read.
	 */
	private static View shownNotification() {
		return notification().contentView.apply(app(), new FrameLayout(app()));
	}

	/**
	 * Reads the top-left pixel of the WiFi icon bitmap. The test only compares colours and never
	 * checks exact values.
	 */
	private static int signalColor(View v) {
		return ((BitmapDrawable) ((ImageView) v.findViewById(R.id.iv_notify_wifi)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void connectionNotificationShowsNetworkAndOpensScreens() {
		connect("Office");
		// Net 3 and net 1 show different labels. Posting again replaces the notification under the
		// same id.
		Notifications.showConnectedNotification(app(), "Office", 3);
		View v = shownNotification();
		assertEquals("Office", ((TextView) v.findViewById(R.id.tv_notify_name)).getText().toString());
		assertEquals("工作网络", ((TextView) v.findViewById(R.id.tv_notify_net)).getText().toString());
		Notifications.showConnectedNotification(app(), "Cafe", 1);
		assertEquals("公共网络", ((TextView) shownNotification().findViewById(R.id.tv_notify_net)).getText().toString());

		// v was inflated from the Office notification at full signal. Signal level 0 must change
		// the icon colour from that value.
		int strong = signalColor(v);
		Notifications.updateSignalLevel(app(), 0);
		assertNotEquals(strong, signalColor(shownNotification()));

		// Inflated again so that the click handlers come from the latest notification, which is
		// for Cafe. The speed intent therefore carries Cafe.
		v = shownNotification();
		v.findViewById(R.id.llyt_main).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.llyt_notify_speed).performClick();
		Intent speed = shadowOf(app()).getNextStartedActivity();
		assertEquals(WifiSpeedActivity.class.getName(), speed.getComponent().getClassName());
		assertEquals("Cafe", speed.getStringExtra("SSID"));
		v.findViewById(R.id.llyt_notify_safe).performClick();
		assertEquals(SafeCheckActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		Notifications.cancel(app());
		assertNull(notification());
	}
}
