/*
 * Checks WifiSettingsStore on FakeWifi.app(). Saved networks are kept by name, and a later save
 * replaces an earlier one. The auto and safe-prompt switches start on, and a change survives into
 * a new store instance.
 */
package unnamed;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingsStoreTest {

	@Test
	public void unsavedNetworkIsNullAndSavingReplaces() throws Exception {
		WifiSettingsStore store = new WifiSettingsStore(FakeWifi.app());
		assertNull(store.getNetwork("Home"));
		assertEquals(0, store.getAllNetworks().length());

		store.addNetwork("Home", "one", 2);
		store.addNetwork("Home", "two", 4);
		store.addNetwork("Office", "", 3);
		JSONObject all = store.getAllNetworks();
		store.close();
		// There are two names, and Home holds its second password and NET value.
		assertEquals(2, all.length());
		assertEquals("two", all.getJSONObject("Home").getString("PASSWORD"));
		assertEquals(4, all.getJSONObject("Home").getInt("NET"));
	}

	@Test
	public void switchesAreOnUntilTurnedOff() {
		WifiSettingsStore store = new WifiSettingsStore(FakeWifi.app());
		assertTrue(store.isAuto());
		assertTrue(store.isSafePrompt());
		store.setAuto(false);
		store.close();
		// A new store on the same app must read back the auto switch as off.
		store = new WifiSettingsStore(FakeWifi.app());
		assertFalse(store.isAuto());
		assertTrue(store.isSafePrompt());
		store.close();
	}
}
