package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's saved networks (SSID, PASSWORD, NET) and the two switches of the settings page, kept in
 * one SQLite database. Both switches are on until turned off.
 */
public class WifiSettingsStore extends SQLiteOpenHelper {

	private final SQLiteDatabase db;

	public WifiSettingsStore(Context context) {
		super(context, "wifi_manager.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE network (ssid TEXT PRIMARY KEY, password TEXT, net INTEGER)");
		db.execSQL("CREATE TABLE setting (name TEXT PRIMARY KEY, value INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns PASSWORD and NET of a saved network, or null when it is not saved. */
	public JSONObject getNetwork(String ssid) {
		Cursor c = db.rawQuery("SELECT password, net FROM network WHERE ssid = ?", new String[] { ssid });
		try {
			return c.moveToFirst() ? toJson(c) : null;
		} finally {
			c.close();
		}
	}

	/** Every saved network keyed by SSID; empty when none is saved. */
	public JSONObject getAllNetworks() {
		JSONObject networks = new JSONObject();
		Cursor c = db.rawQuery("SELECT password, net, ssid FROM network", null);
		try {
			while (c.moveToNext()) {
				networks.put(c.getString(2), toJson(c));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return networks;
	}

	private JSONObject toJson(Cursor c) {
		JSONObject network = new JSONObject();
		try {
			network.put("PASSWORD", c.getString(0));
			network.put("NET", c.getInt(1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return network;
	}

	/** Saves a network, replacing one saved under the same SSID. */
	public void addNetwork(String ssid, String password, int net) {
		ContentValues values = new ContentValues();
		values.put("ssid", ssid);
		values.put("password", password);
		values.put("net", net);
		db.replace("network", null, values);
	}

	public boolean isAuto() {
		return getSwitch("auto");
	}

	public void setAuto(boolean auto) {
		setSwitch("auto", auto);
	}

	public boolean isSafePrompt() {
		return getSwitch("safe_prompt");
	}

	public void setSafePrompt(boolean safePrompt) {
		setSwitch("safe_prompt", safePrompt);
	}

	private boolean getSwitch(String name) {
		Cursor c = db.rawQuery("SELECT value FROM setting WHERE name = ?", new String[] { name });
		try {
			return !c.moveToFirst() || c.getInt(0) != 0;
		} finally {
			c.close();
		}
	}

	private void setSwitch(String name, boolean on) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", on ? 1 : 0);
		db.replace("setting", null, values);
	}
}
