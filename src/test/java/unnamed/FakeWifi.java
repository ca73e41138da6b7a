package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The WiFi state that a test gives the app: scan results, connection info and connectivity. */
public class FakeWifi {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	/** rssi -50 gives signal level 3 of 4. */
	public static void connect(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setRssi(-50);
		shadowOf(wifi()).setConnectionInfo(info);
		setNetwork(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
	}

	public static void disconnect() {
		shadowOf(wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
		setNetwork(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
	}

	private static void setNetwork(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
		// A null active network clears every network, so it is set first.
		shadowOf(cm).setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? info : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
	}

	/** A network the app has saved, as its pages save one. */
	public static void save(String ssid, String password, int net) {
		WifiSettingsStore store = new WifiSettingsStore(app());
		store.addNetwork(ssid, password, net);
		store.close();
	}

	public static ScanResult network(String ssid, String capabilities, int level) {
		return ShadowScanResult.newInstance(ssid, "00:00:00:00:00:0" + ssid.length(), capabilities, level, 2412);
	}

	public static void scan(ScanResult... results) {
		shadowOf(wifi()).setScanResults(Arrays.asList(results));
	}

	/** Idles the main looper while other threads work, until done or 30 s have passed. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** ToastUtil shows its toast from another thread through the main looper. */
	public static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
