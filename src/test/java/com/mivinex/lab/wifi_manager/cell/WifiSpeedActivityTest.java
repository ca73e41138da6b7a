/*
 * Tests WifiSpeedActivity's download measurement and its helpers against a local SpeedTestServer.
 * HTTPS requests reach that server through the JVM's https.proxyHost and https.proxyPort
 * properties and a default SSL socket factory from the server's context, so the app keeps its own
 * URLs. Teardown clears the properties and stops the server. Measurement runs off the main thread,
 * so the tests wait with await and awaitToast, which idle the looper while polling.
 */
package com.mivinex.lab.wifi_manager.cell;

import static org.junit.Assert.*;
import static unnamed.FakeWifi.*;

import android.content.Intent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.mivinex.lab.wifi_manager.R;

import java.net.ServerSocket;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CommonUtils;
import unnamed.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedActivityTest {
	private SpeedTestServer server;

	/** Points the app at a port as a device's proxy setting would; the app's URL stays. */
	private static void proxy(int port) {
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(port));
	}

	/** The device trusts the server's certificate, and nothing else. */
	private void startServer() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back for the proxy.
		server = SpeedTestServer.start(0);
		proxy(server.getPort());
		// Sets the factory for every HttpsURLConnection opened afterwards in the JVM. Teardown
		// does not reset it.
		HttpsURLConnection.setDefaultSSLSocketFactory(SpeedTestServer.getSslContext().getSocketFactory());
	}

	@After
	public void tearDown() {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		if (server != null) {
			server.stop();
		}
	}

	private static WifiSpeedActivity start() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WifiSpeedActivity.class).putExtra("SSID", "Home");
		return Robolectric.buildActivity(WifiSpeedActivity.class, i).setup().get();
	}

	private static String text(WifiSpeedActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void measuresAgainstServer() throws Exception {
		startServer();
		connect("Home");
		WifiSpeedActivity a = start();
		Button b = WifiSpeedActivity.getSpeedButton(a);
		// The button is enabled again when a run ends, and its text then reads the retry label.
		await(() -> b.isEnabled());
		assertEquals("再试一次", b.getText().toString());
		awaitToast("测速结束!");
		assertTrue(WifiSpeedActivity.getCurrentSpeed(a) > 0);
		assertNotEquals("0.00kb/s", text(a, R.id.tv_current));
		assertNotEquals("0.00kb/s", text(a, R.id.tv_average));
		// The needle's last rotation ends above -90 degrees, the zero end of the gauge, because
		// the measured speed was positive.
		Animation needle = a.findViewById(R.id.v_point).getAnimation();
		assertTrue((float) ReflectionHelpers.getField(needle, "mToDegrees") > -90);
	}

	@Test
	public void serverDownFailsAndRetryReachesItLater() throws Exception {
		// Binding port 0 and then closing the socket leaves a port with nothing listening, so the
		// request is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			proxy(free.getLocalPort());
		}
		connect("Home");
		WifiSpeedActivity a = start();
		awaitToast("连接服务器失败，请稍候重试");
		Button b = WifiSpeedActivity.getSpeedButton(a);
		assertEquals("再试一次", b.getText().toString());

		// Trying again once the server is up fetches the page again.
		startServer();
		// The same button starts the second run.
		b.performClick();
		awaitToast("测速结束!");
		assertTrue(WifiSpeedActivity.getCurrentSpeed(a) > 0);
	}

	@Test
	public void offWifiToasts() throws Exception {
		// There is no connect call, so the activity toasts at once and leaves the button enabled.
		WifiSpeedActivity a = start();
		awaitToast("请检查是否正常连接WiFi");
		assertTrue(WifiSpeedActivity.getSpeedButton(a).isEnabled());
	}

	@Test
	public void angleIsClampedToGauge() {
		WifiSpeedActivity a = start();
		// -1 MB/s and 100 MB/s both lie outside the gauge, so the angle clamps to -90 and 90.
		assertEquals(-90f, WifiSpeedActivity.computeAngle(a, -1024 * 1024), 0f);
		assertEquals(90f, WifiSpeedActivity.computeAngle(a, 100L * 1024 * 1024), 0f);
	}

	@Test
	public void speedTextInKbAndMb() {
		WifiSpeedActivity a = start();
		// 524288 bytes/s is 512 KB, so it stays in kb. 1572864 is exactly 1.5 MB, so it switches
		// to mb. Both are shown with two decimals.
		WifiSpeedActivity.setCurrentSpeed(a, 524288);
		WifiSpeedActivity.setAverageSpeed(a, 1572864);
		WifiSpeedActivity.updateSpeedText(a);
		assertEquals("512.00kb/s", text(a, R.id.tv_current));
		assertEquals("1.50mb/s", text(a, R.id.tv_average));
	}

	@Test
	public void extractXmlValue() {
		// Returns the text between <a> and </a>, or an empty string when that tag is absent.
		assertEquals("12", CommonUtils.extractXmlValue("<x><a>12</a>", "a"));
		assertEquals("", CommonUtils.extractXmlValue("<x><b>12</b>", "a"));
	}

	@Test
	public void httpGetFromServer() throws Exception {
		startServer();
		// The proxy sends this host to the local server, whose page holds FILE_URL in its url tag.
		// A missing page yields an empty string rather than an exception.
		String page = CommonUtils.httpGet("https://app.downloads.example/xiazai.html");
		assertEquals(SpeedTestServer.FILE_URL, CommonUtils.extractXmlValue(page, "url"));
		assertEquals("", CommonUtils.httpGet("https://app.downloads.example/missing.html"));
	}
}
