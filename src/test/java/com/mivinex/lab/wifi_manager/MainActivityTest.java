/*
 * Exercises MainActivity's pages under Robolectric: the scanned-network list, the password page,
 * the settings switches, the trusted-network page, update checks, and the prompts shown when the
 * activity opens for a new connection. Each test seeds WiFi state and saved networks through
 * FakeWifi and starts the activity with setup(). It then clicks views or list rows and reads mode,
 * view visibility, adapter rows and the WifiSettingsStore. The tests read mode as 0 for the list,
 * 2 for trusted networks, 3 for the password page and 4 for the first-connection question. Update
 * results are steered by a system property and a static listener, and both are reset after each
 * test.
 */
package com.mivinex.lab.wifi_manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.FakeWifi.*;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;
import com.umeng.update.UmengUpdateAgent;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.WifiSettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void laterLaunch() {
		// Past the first launch, so no first-connection question is posted.
		app().getSharedPreferences("update", 0).edit().putInt("index", 1).commit();
	}

	@After
	public void clear() {
		// Both the listener and the property are static and last across tests in the JVM, so each
		// is cleared here.
		UmengUpdateAgent.setUpdateListener(null);
		System.clearProperty("update.versionCode");
	}

	/**
	 * Opens its own store and closes it after the read. It returns null when the SSID isn't saved,
	 * which the ignore test relies on.
	 */
	private static JSONObject saved(String ssid) {
		WifiSettingsStore store = new WifiSettingsStore(app());
		JSONObject network = store.getNetwork(ssid);
		store.close();
		return network;
	}

	private static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static MainActivity start() {
		return start(new Intent(app(), MainActivity.class));
	}

	private static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Calls the list's click listener directly, using position as both the index and the id.
	 * Unlike click, it does not idle the looper.
	 */
	private static void clickRow(MainActivity a, int listId, int position) {
		ListView list = a.findViewById(listId);
		list.performItemClick(null, position, position);
	}

	/**
	 * Adapter items are maps. SSID, lock and net are keys that the activity's adapters fill.
	 */
	private static Object row(MainActivity a, int listId, int position, String key) {
		return ((Map) ((ListView) a.findViewById(listId)).getAdapter().getItem(position)).get(key);
	}

	private static int count(MainActivity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	private static boolean shown(MainActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsScannedNetworksAndRefreshesItself() {
		// The scan holds the connected Home, an empty SSID, Cafe twice (open and strong, then
		// secured and weak) and the saved Office. The list should drop Home and the empty SSID and
		// keep Cafe only once.
		save("Office", "pw", 3);
		connect("Home");
		scan(network("Home", "[WPA2-PSK-CCMP][ESS]", -50), network("", "[ESS]", -50), network("Cafe", "[ESS]", -60),
				network("Cafe", "[WPA2-PSK-CCMP][ESS]", -90), network("Office", "[WPA2-PSK-CCMP][ESS]", -70));
		MainActivity a = start();
		// Both top switches start out drawn as on.
		for (int id : new int[] { R.id.btn_wifi_right, R.id.btn_trust_right })
			assertEquals(R.drawable.bg_switch_on, shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId());
		// The first pass of the list runs before the top bar is filled; the next one skips it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		// The top bar names the connected network and shows its lock, because Home is secured.
		assertEquals("Home", text(a, R.id.tv_open));
		assertTrue(shown(a, R.id.v_open_lock));
		// Two rows remain: the open, stronger Cafe (lock 0) first, then Office, which shows the
		// work icon because it is saved as net 3.
		assertEquals(2, count(a, R.id.lv_select));
		assertEquals("Cafe", row(a, R.id.lv_select, 0, "SSID"));
		assertEquals(0, row(a, R.id.lv_select, 0, "lock"));
		assertEquals(R.drawable.ic_net_work, row(a, R.id.lv_select, 1, "net"));

		// The timed refresh picks up the new scan without any click, leaving only Guest.
		scan(network("Guest", "[ESS]", -60));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, count(a, R.id.lv_select));
		assertEquals("Guest", row(a, R.id.lv_select, 0, "SSID"));
	}

	@Test
	public void openNetworkConnectsAtOnce() {
		// An open network needs no password. The row click adds and enables it, and the page stays
		// in mode 0.
		scan(network("Cafe", "[ESS]", -60));
		MainActivity a = start();
		clickRow(a, R.id.lv_select, 0);

		assertEquals("\"Cafe\"", wifi().getConfiguredNetworks().get(0).SSID);
		assertTrue(shadowOf(wifi()).getLastEnabledNetwork().first >= 0);
		assertEquals(0, a.mode);
	}

	@Test
	public void securedNetworkAsksPasswordAndSavesChangedOne() throws Exception {
		// Office is saved with "old", so the password field is prefilled from the store.
		save("Office", "old", 3);
		scan(network("Office", "[WPA2-PSK-CCMP][ESS]", -60));
		MainActivity a = start();
		clickRow(a, R.id.lv_select, 0);

		assertEquals(3, a.mode);
		assertTrue(shown(a, R.id.rlyt_connect));
		EditText password = a.findViewById(R.id.edt_password);
		assertEquals("old", password.getText().toString());
		password.setText("new");
		// Connecting with an edited password overwrites the stored one, keeps net 3 and returns to
		// the list page.
		click(a, R.id.btn_connect);

		assertEquals("new", saved("Office").getString("PASSWORD"));
		assertEquals(3, saved("Office").getInt("NET"));
		assertEquals("\"Office\"", wifi().getConfiguredNetworks().get(0).SSID);
		assertTrue(shown(a, R.id.rlyt_wifi));

		// A WEP network's password goes into its key slot.
		scan(network("Lab", "[WEP][ESS]", -60));
		a = start();
		clickRow(a, R.id.lv_select, 0);
		((EditText) a.findViewById(R.id.edt_password)).setText("abcde");
		click(a, R.id.btn_connect);
		// Index 1, because Office from the first half is still configured.
		WifiConfiguration lab = wifi().getConfiguredNetworks().get(1);
		assertEquals("\"Lab\"", lab.SSID);
		assertEquals("\"abcde\"", lab.wepKeys[0]);
	}

	@Test
	public void backAndCancelReturnToThePageBefore() {
		// Home is secured, so the row opens the password page, and Cancel returns to the list it
		// came from.
		save("Home", "pw", 4);
		scan(network("Home", "[WPA2-PSK-CCMP][ESS]", -60));
		MainActivity a = start();
		clickRow(a, R.id.lv_select, 0);
		click(a, R.id.btn_cancel);
		assertEquals(0, a.mode);
		assertTrue(shown(a, R.id.rlyt_wifi));

		// On the trusted page, the password page's back button returns to mode 2 instead of the
		// list.
		click(a, R.id.btn_wifi_left);
		click(a, R.id.rlyt_set_trust);
		clickRow(a, R.id.lv_trust_near, 0);
		assertEquals(3, a.mode);
		click(a, R.id.btn_connect_left);
		assertEquals(2, a.mode);
		assertTrue(shown(a, R.id.rlyt_trust));
		assertFalse(shown(a, R.id.rlyt_connect));
	}

	@Test
	public void settingSwitchesFlipPersistAndDriveTheirServices() {
		connect("Home");
		MainActivity a = start();
		click(a, R.id.btn_wifi_left);
		assertTrue(shown(a, R.id.rlyt_set));
		// Clears the services started during setup, so the reads below see only the switch clicks.
		shadowOf(a).clearStartedServices();

		// The safety switch starts on, so the first click stops the service and the second starts
		// it again.
		click(a, R.id.btn_set_safe);
		assertEquals("com.mivinex.lab.wifi_manager.safe", shadowOf(a).getNextStoppedService().getAction());
		click(a, R.id.btn_set_safe);
		assertEquals("com.mivinex.lab.wifi_manager.safe", shadowOf(a).getNextStartedService().getAction());

		// Turning the auto switch off stops the auto service.
		disconnect();
		click(a, R.id.btn_set_auto);
		assertEquals("com.mivinex.lab.wifi_manager.auto", shadowOf(a).getNextStoppedService().getAction());

		// A fresh activity reads the switch states back from storage: auto is off, and safe is on
		// after two flips.
		MainActivity again = start();
		Button auto = again.findViewById(R.id.btn_set_auto);
		Button safe = again.findViewById(R.id.btn_set_safe);
		assertEquals(R.drawable.btn_off, shadowOf(auto.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_on, shadowOf(safe.getBackground()).getCreatedFromResId());
		click(again, R.id.btn_set_auto);
		// Turning auto back on while disconnected starts the auto service.
		assertEquals("com.mivinex.lab.wifi_manager.auto", shadowOf(again).getNextStartedService().getAction());
	}

	@Test
	public void trustedPageListsSavedNetworksNearAndFar() {
		// Home, Pub and Cafe are saved and in range. Office is saved but out of range. Pub, saved
		// with net 1, appears in neither list.
		save("Home", "pw", 4);
		save("Office", "pw", 3);
		save("Pub", "", 1);
		save("Cafe", "", 2);
		scan(network("Home", "[WPA2-PSK-CCMP][ESS]", -60), network("Pub", "[ESS]", -60), network("Cafe", "[ESS]", -70));
		MainActivity a = start();
		click(a, R.id.btn_wifi_left);
		click(a, R.id.rlyt_set_trust);

		assertTrue(shown(a, R.id.lv_trust_near));
		assertEquals(2, count(a, R.id.lv_trust_near));
		assertEquals("Home", row(a, R.id.lv_trust_near, 0, "SSID"));
		click(a, R.id.btn_trust_far);
		assertTrue(shown(a, R.id.lv_trust_far));
		assertEquals(1, count(a, R.id.lv_trust_far));
		assertEquals("Office", row(a, R.id.lv_trust_far, 0, "SSID"));

		// Home is secured, so its row opens the password page. Connecting stays in mode 2 instead
		// of going back to the list.
		click(a, R.id.btn_trust_near);
		clickRow(a, R.id.lv_trust_near, 0);
		click(a, R.id.btn_connect);
		assertEquals("\"Home\"", wifi().getConfiguredNetworks().get(0).SSID);
		assertEquals(2, a.mode);

		// An open network connects at once and the trusted page stays the only one showing.
		clickRow(a, R.id.lv_trust_near, 1);
		// Index 1, because Home is already configured. Cafe is open, so no password page appears.
		assertEquals("\"Cafe\"", wifi().getConfiguredNetworks().get(1).SSID);
		assertEquals(2, a.mode);
		assertTrue(shown(a, R.id.rlyt_trust));
		assertFalse(shown(a, R.id.rlyt_wifi) || shown(a, R.id.rlyt_set) || shown(a, R.id.rlyt_connect));
	}

	@Test
	public void updateAnswersThroughToast() throws Exception {
		// versionCode 1 counts as current, so the button answers with a toast. awaitToast waits
		// because the toast arrives from another thread.
		System.setProperty("update.versionCode", "1");
		MainActivity a = start();
		click(a, R.id.tv_set_update);
		awaitToast("当前版本已是最新");

		// A later launch on WiFi, with no listener set, and the button both tell of a newer version.
		System.setProperty("update.versionCode", "2");
		// With the WiFi connected and no listener set, the launch itself checks and shows the
		// new-version toast right away.
		UmengUpdateAgent.setUpdateListener(null);
		ShadowToast.reset();
		connect("Home");
		a = start();
		assertEquals("发现新版本，版本号 2", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(a, R.id.tv_set_update);
		assertEquals("发现新版本，版本号 2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publicOpensSafetyCheckAndHiapkOpensStore() {
		MainActivity a = start();
		click(a, R.id.tv_set_public);
		assertEquals(SafeCheckActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The store row shows by default and opens the market page for the app's own package.
		assertTrue(shown(a, R.id.llyt_hiapk));
		click(a, R.id.tv_set_hiapk);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.mivinex.lab.wifi_manager", store.getDataString());

		// Once the FIRST meta-data holds that channel value, a new activity hides the store row.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData.putString("FIRST", "baidu");
		assertFalse(shown(start(), R.id.llyt_hiapk));
	}

	/**
	 * Builds the extras that a connection broadcast puts on the main-screen intent. Net 0 brings
	 * up the first-connection question, as the next test shows.
	 */
	private static Intent connected(String ssid, int net) {
		return new Intent(app(), MainActivity.class).putExtra("SSID", ssid).putExtra("NET", net).putExtra("PASSWORD", "pw");
	}

	@Test
	public void firstConnectionAnswerSavesNetworkAndPromptCloses() throws Exception {
		MainActivity a = start(connected("Home", 0));
		assertEquals(4, a.mode);
		assertTrue(shown(a, R.id.rlyt_net));
		assertEquals("您是第一次连接到“Home”", text(a, R.id.tv_net));

		// Answering home saves net 4 with the intent's password and switches to the prompt, which
		// finishes the activity about 3 s later.
		click(a, R.id.btn_net_home);
		assertEquals(4, saved("Home").getInt("NET"));
		assertEquals("pw", saved("Home").getString("PASSWORD"));
		assertFalse(shown(a, R.id.rlyt_net));
		assertTrue(shown(a, R.id.rlyt_prompt));
		assertEquals("已连接家庭网络", text(a, R.id.tv_prompt_1));
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.isFinishing());
	}

	@Test
	public void publicAnswerAsksToTrustThenPrompts() throws Exception {
		// The public answer saves net 1 and asks whether to trust the network. Trusting it raises
		// the value to 2.
		MainActivity a = start(connected("Pub", 0));
		click(a, R.id.btn_net_public);
		assertEquals(1, saved("Pub").getInt("NET"));
		assertTrue(shown(a, R.id.rlyt_manager));
		assertEquals("您正在连接公共网络“Pub”", text(a, R.id.tv_manager));

		click(a, R.id.btn_trust);
		assertEquals(2, saved("Pub").getInt("NET"));
		assertFalse(shown(a, R.id.rlyt_manager));
		assertEquals("已连接安全公共网络", text(a, R.id.tv_prompt_1));
	}

	@Test
	public void ignoredPublicNetworkShowsWarningPrompt() {
		// Net 1 in the intent skips the question and goes straight to the trust question.
		// btn_igore saves nothing and shows the warning prompt.
		MainActivity a = start(connected("Pub", 1));
		assertTrue(shown(a, R.id.rlyt_manager));
		click(a, R.id.btn_igore);
		assertNull(saved("Pub"));
		assertTrue(shown(a, R.id.rlyt_prompt));
		assertEquals("已连接“Pub”", text(a, R.id.tv_prompt_1));
		assertEquals("此热点未安全认证，请谨慎使用", text(a, R.id.tv_prompt_2));
	}

	@Test
	public void knownNetworkIntentShowsPromptAtOnce() {
		// Net 3 is already classified, so the prompt appears at once with the SSID as its second
		// line.
		MainActivity a = start(connected("Office", 3));
		assertTrue(shown(a, R.id.rlyt_prompt));
		assertEquals("已连接工作网络", text(a, R.id.tv_prompt_1));
		assertEquals("Office", text(a, R.id.tv_prompt_2));
	}

	@Test
	public void firstLaunchAsksFirstConnectionLaterLaunchChecksUpdate() {
		// Clearing the update preferences makes this a first launch. That launch shows the
		// question, and the listener stays at -1 because no update check ran.
		app().getSharedPreferences("update", 0).edit().clear().commit();
		connect("Home");
		int[] status = { -1 };
		UmengUpdateAgent.setUpdateListener((s, r) -> status[0] = s);
		MainActivity a = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shown(a, R.id.rlyt_net));
		assertEquals("您是第一次连接到“Home”", text(a, R.id.tv_net));
		assertEquals(-1, status[0]);

		// The second start is a later launch, so it checks for updates and reports status 3 to the
		// listener.
		start();
		assertEquals(3, status[0]);
	}
}
