/*
 * Main screen of a Wi-Fi manager that shows one of several stacked layouts (list, settings,
 * trusted networks, password entry and post-connection prompts) according to the int field mode.
 * Scan results from WifiManager are deduplicated by SSID, merged with the saved password and NET
 * type from WifiSettingsStore, and turned into icon maps for ColorAlternatingAdapter lists. Helper
 * listener and handler classes reach private state only through the static accessor methods that
 * take a MainActivity. Connection attempts go through WifiConnector, and an incoming intent with a
 * NET extra switches to mode 4 and shows a classification or result overlay. initViews must run in
 * onCreate before anything that touches views or the store-backed flags.
 */
package com.mivinex.lab.wifi_manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.plugin.statistics.MivinexAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorAlternatingAdapter;
import unnamed.CommonUtils;
import unnamed.ConnectFailToastRunnable;
import unnamed.ConnectClickListener;
import unnamed.ConnectLeftClickListener;
import unnamed.AutoConnectToggleListener;
import unnamed.CancelClickListener;
import unnamed.DelayedScanTask;
import unnamed.FirstTabClickListener;
import unnamed.HiapkClickListener;
import unnamed.IgnoreClickListener;
import unnamed.Logger;
import unnamed.MainHandler;
import unnamed.NetActivityClickListener;
import unnamed.NetHomeClickListener;
import unnamed.NetPublicClickListener;
import unnamed.NetWorkClickListener;
import unnamed.PublicSettingClickListener;
import unnamed.SafeClickListener;
import unnamed.ScannedWifi;
import unnamed.SecondTabClickListener;
import unnamed.Notifications;
import unnamed.TrustClickListener;
import unnamed.TrustFarClickListener;
import unnamed.TrustLeftClickListener;
import unnamed.TrustNearClickListener;
import unnamed.TrustNearItemClickListener;
import unnamed.TrustRightClickListener;
import unnamed.TrustSettingClickListener;
import unnamed.ToastUtil;
import unnamed.UpdateCheckRunnable;
import unnamed.UpdateClickListener;
import unnamed.WifiConnector;
import unnamed.WifiItemClickListener;
import unnamed.WifiSettingsStore;
import unnamed.WifiToggleClickListener;

public class MainActivity extends MyActivity
{
	/**
	 * Each page is a layout inside this one activity; switching pages only changes visibility, so
	 * views keep their state between visits.
	 */
	private RelativeLayout wifiLayout;
	private Button wifiLeftButton;
	private Button wifiRightButton;
	private LinearLayout openLayout;
	private TextView openSsidText;
	private View openNetIcon;
	private View openLockIcon;
	private ImageView openLevelIcon;
	private ListView wifiList;
	/**
	 * Deduplicated ScannedWifi entries from the last scan; rows of the main list carry an "index"
	 * key that points into this list.
	 */
	private List wifiResults;
	private ColorAlternatingAdapter wifiAdapter;

	private RelativeLayout setLayout;
	private Button setLeftButton;

	private RelativeLayout trustLayout;
	private Button trustLeftButton;
	private Button trustRightButton;
	private Button trustNearButton;
	private Button trustFarButton;
	private ListView trustNearList;
	private ListView trustFarList;
	/**
	 * Scanned networks whose saved NET is 2 or more; rebuilt whenever refreshWifiList runs in mode
	 * 2 with the near tab shown.
	 */
	private List trustNearResults;
	private ColorAlternatingAdapter trustNearAdapter;
	private ColorAlternatingAdapter trustFarAdapter;

	private RelativeLayout connectLayout;
	private Button connectLeftButton;
	private TextView connectText;
	private EditText passwordEdit;
	private Button connectButton;
	private Button cancelButton;

	private RelativeLayout netLayout;
	private TextView netText;
	private Button netHomeButton;
	private Button netWorkButton;
	private Button netPublicButton;

	private RelativeLayout managerLayout;
	private TextView managerText;
	private Button ignoreButton;
	private Button trustButton;

	private RelativeLayout promptLayout;
	private View promptIcon;
	private TextView promptText1;
	private TextView promptText2;

	private WifiManager wifiManager;
	private WifiConnector wifiHelper;
	private Handler handler;
	/**
	 * Quote-stripped SSID of the connected network, or null when disconnected; a change triggers
	 * the store lookup in refreshCurrentWifi.
	 */
	private String currentSsid;
	/**
	 * Saved NET type of the connected network, 0 when unsaved or unreadable; used as an index into
	 * ScannedWifi.securityIcons.
	 */
	private int currentNet;
	// 获取当前连接WIFI
	public void refreshCurrentWifi()
	{
		// Redoes the store lookup, type icon and lock icon only when the SSID differs from
		// currentSsid; the signal icon and notification level are updated on every call.
		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info.getSSID();

		if (isWifiConnected(this) && ssid != null && !ssid.equals(""))
		{
			if (currentSsid == null || !currentSsid.equals(ssid))
			{
				// Quotes are stripped so the value can be compared with ScanResult.SSID, which
				// Android reports without quotes.
				currentSsid = stripQuotes(ssid);
				currentNet = 0;
				WifiSettingsStore store = new WifiSettingsStore(this);
				JSONObject network = store.getNetwork(currentSsid);
				store.close();

				if (network != null)
				{
					try
					{
						// A missing or non-integer NET leaves currentNet at 0.
						currentNet = network.getInt("NET");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				openSsidText.setText(currentSsid);
				openNetIcon.setBackgroundResource(ScannedWifi.securityIcons[currentNet]);

				wifiManager.startScan();
				List scanResults = wifiManager.getScanResults();
				// Defaults to showing the lock when the connected network is not among the scan
				// results.
				boolean isSecurity = true;
				if (scanResults != null && scanResults.size() > 0)
				{
					for (final Iterator i = scanResults.iterator(); i.hasNext();)
					{
						final ScanResult result = (ScanResult) i.next();
						if (currentSsid.equals(result.SSID))
						{
							// Any non-open result (WEP 1 or WPA 2) shows the lock.
							isSecurity = securityOf(result.capabilities) > 0;
							break;
						}
					}
				}
				openLockIcon.setVisibility(isSecurity ? View.VISIBLE : View.INVISIBLE);
			}

			// With 4 levels the result is 0 to 3, the range levelIcons is indexed with; for
			// example an RSSI of -50 dBm gives 3.
			int signalLevel = WifiManager.calculateSignalLevel(info.getRssi(), 4);
			openLevelIcon.setImageResource(ScannedWifi.levelIcons[signalLevel]);

			openLayout.setVisibility(View.VISIBLE);

			Notifications.updateSignalLevel(this, signalLevel);
		}
		else
		{
			// Clearing currentSsid forces the full refresh on the next connection, even to the
			// same network.
			currentSsid = null;
			openSsidText.setText("");
			openLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Copy of the store's auto-connect flag loaded in initViews; onResume reads the store directly
	 * instead of this field.
	 */
	private boolean autoConnect;
	private boolean safeMode;

	/**
	 * True shows the nearby trusted list and false the saved list of networks not in range; set
	 * only by showTrustMode.
	 */
	private boolean trustMode;

	/**
	 * Pending network copied from the ScannedWifi by onWifiSelected; connectWifi compares the
	 * typed password with password to decide whether to save it.
	 */
	private String ssid;
	private String password;
	private int security;
	private int netType;
	/**
	 * Network described by the last NET intent; set by handleIntent and by listeners through the
	 * static setters.
	 */
	private String connectedSsid;
	private String connectedPassword;
	private int connectedNet;

	/**
	 * These static methods forward to private fields and methods so the separate listener and
	 * handler classes can read and change activity state.
	 */
	public static Handler getHandler(MainActivity activity)
	{
		return activity.handler;
	}

	public static void changeMode(MainActivity activity, int target)
	{
		activity.applyMode(target);
	}

	public static void selectWifi(MainActivity activity, ScannedWifi wifi)
	{
		activity.onWifiSelected(wifi);
	}

	public static void setConnectedSsid(MainActivity activity, String value)
	{
		activity.connectedSsid = value;
	}

	public static void connect(MainActivity activity, String ssid, String password, int security)
	{
		activity.connectWifi(ssid, password, security);
	}

	public static WifiManager getWifiManager(MainActivity activity)
	{
		return activity.wifiManager;
	}

	public static void setConnectedNet(MainActivity activity, int net)
	{
		activity.connectedNet = net;
	}

	public static void setConnectedPassword(MainActivity activity, String value)
	{
		activity.connectedPassword = value;
	}

	public static void changeTrustMode(MainActivity activity, boolean showNear)
	{
		activity.showTrustMode(showNear);
	}

	public static Button getWifiRightButton(MainActivity activity)
	{
		return activity.wifiRightButton;
	}

	public static ColorAlternatingAdapter getWifiAdapter(MainActivity activity)
	{
		return activity.wifiAdapter;
	}

	public static List getWifiResults(MainActivity activity)
	{
		return activity.wifiResults;
	}

	public static Button getTrustRightButton(MainActivity activity)
	{
		return activity.trustRightButton;
	}

	public static boolean isTrustMode(MainActivity activity)
	{
		return activity.trustMode;
	}

	public static List getTrustNearResults(MainActivity activity)
	{
		return activity.trustNearResults;
	}

	public static boolean isAutoConnect(MainActivity activity)
	{
		return activity.autoConnect;
	}

	public static boolean isSafeMode(MainActivity activity)
	{
		return activity.safeMode;
	}

	public static String getSsid(MainActivity activity)
	{
		return activity.ssid;
	}

	public static int getSecurity(MainActivity activity)
	{
		return activity.security;
	}

	public static EditText getPasswordEdit(MainActivity activity)
	{
		return activity.passwordEdit;
	}

	public static RelativeLayout getNetLayout(MainActivity activity)
	{
		return activity.netLayout;
	}

	public static String getConnectedSsid(MainActivity activity)
	{
		return activity.connectedSsid;
	}

	public static TextView getNetText(MainActivity activity)
	{
		return activity.netText;
	}

	public static int getConnectedNet(MainActivity activity)
	{
		return activity.connectedNet;
	}

	public static String getConnectedPassword(MainActivity activity)
	{
		return activity.connectedPassword;
	}

	public static RelativeLayout getManagerLayout(MainActivity activity)
	{
		return activity.managerLayout;
	}

	public static TextView getManagerText(MainActivity activity)
	{
		return activity.managerText;
	}

	public static void refreshPrompt(MainActivity activity)
	{
		activity.updatePrompt();
	}

	public static void setAutoConnect(MainActivity activity, boolean flag)
	{
		activity.autoConnect = flag;
	}

	public static void setSafeMode(MainActivity activity, boolean flag)
	{
		activity.safeMode = flag;
	}

	/**
	 * Maps a capabilities string to 1 for WEP, 2 for WPA, else 0; WEP is tested first, so a string
	 * containing both gives 1, and "[WPA2-PSK-CCMP][ESS]" gives 2 because WPA2 contains WPA.
	 */
	public static int securityOf(String capabilities)
	{
		if (capabilities.contains("WEP"))
			return 1;
		else if (capabilities.contains("WPA"))
			return 2;
		else
			return 0;
	}

	/**
	 * Removes one pair of surrounding double quotes and turns null into an empty string; for
	 * example "\"Home\"" becomes "Home", while "Home" is returned unchanged.
	 */
	public static String stripQuotes(String text)
	{
		if (text == null)
			text = "";
		if (text.startsWith("\"") && text.endsWith("\""))
			text = text.substring(1, text.length() - 1);
		return text;
	}

	/**
	 * Rebuilds the data behind the visible page: results without an SSID are dropped, duplicates
	 * keep the first occurrence, and each entry gets its saved password and NET. Mode 0 fills the
	 * main list and mode 2 the near or far trusted list; other modes only refresh wifiResults.
	 */
	public synchronized void refreshWifiList()
	{
		wifiManager.startScan();
		List results = wifiManager.getScanResults();
		if (results != null)
		{
			List list = new ArrayList();
			List ssids = new ArrayList();

			for (Iterator i = results.iterator(); i.hasNext();)
			{
				final ScanResult result = (ScanResult) i.next();
				String ssid = result.SSID;
				if (ssid == null || ssid.equals(""))
				{
					Logger.log(className, "过滤无名的WIFI");
					continue;
				}

				final ScannedWifi wifi = new ScannedWifi();
				wifi.ssid = ssid;
				wifi.security = securityOf(result.capabilities);
				wifi.signal = WifiManager.calculateSignalLevel(result.level, 4);
				wifi.net = 0;
				wifi.password = "";

				// Several access points with one SSID yield a single entry whose security and
				// signal come from the first result; two "Office" results give one row.
				if (!ssids.contains(ssid))
				{
					ssids.add(ssid);
					list.add(wifi);
				}
			}

			WifiSettingsStore store = new WifiSettingsStore(this);
			JSONObject networks = store.getAllNetworks();
			store.close();

			// Unsaved networks keep NET 0 and an empty password; PASSWORD is read before NET, so a
			// bad NET leaves the saved password set with NET 0.
			for (Iterator i = list.iterator(); i.hasNext();)
			{
				final ScannedWifi wifi = (ScannedWifi) i.next();
				if (networks.has(wifi.ssid))
				{
					JSONObject network;
					try
					{
						network = networks.getJSONObject(wifi.ssid);
						wifi.password = network.getString("PASSWORD");
						wifi.net = network.getInt("NET");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}

			wifiResults = list;

			List wifiListItems;

			switch (mode)
			{
				case 0:

					wifiListItems = new ArrayList();

					// The connected network is left out by comparing with the header text, which
					// refreshCurrentWifi empties when disconnected.
					String currentSsid = openSsidText.getText().toString();
					for (int i = 0; i < wifiResults.size(); i++)
					{
						ScannedWifi wifi = (ScannedWifi) wifiResults.get(i);

						if (currentSsid != null && currentSsid.equals(wifi.ssid))
							continue;

						Map map = new HashMap();
						// index keeps the position in wifiResults because skipping the connected
						// network shifts rows; if entry 0 is connected, row 0 carries index 1.
						map.put("index", i);
						map.put("SSID", wifi.ssid);
						map.put("net", ScannedWifi.securityIcons[wifi.net]);
						// A resource id of 0 leaves the image empty, so open networks show no
						// lock.
						map.put("lock", wifi.security > 0 ? R.drawable.ic_lock : 0);
						map.put("level", ScannedWifi.levelIcons[wifi.signal]);
						wifiListItems.add(map);
					}

					// The adapter is created once and later refilled in place, so the ListView
					// keeps the same adapter object.
					if (wifiAdapter == null)
					{
						wifiAdapter = new ColorAlternatingAdapter(MainActivity.this, wifiListItems, R.layout.list_item_wifi, new String[] { "SSID", "net", "lock", "level" },
								new int[] { R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
						wifiList.setAdapter(wifiAdapter);
					}
					else
					{
						wifiAdapter.items.clear();
						wifiAdapter.items.addAll(wifiListItems);
						wifiAdapter.notifyDataSetChanged();
					}
					Logger.log(className, "update wifi List : " + wifiListItems.size());
					break;
				case 2:

					if (trustMode)
					{
						// 列出附近安全wifi
						List trustNearWifiList = new ArrayList();
						for (Iterator i = list.iterator(); i.hasNext();)
						{
							ScannedWifi wifi = (ScannedWifi) i.next();
							// Only saved NET values of 2 or more count as trusted; updatePrompt
							// shows 2 as secure public, 3 as work and 4 as home.
							if (wifi.net >= 2)
							{
								trustNearWifiList.add(wifi);
							}
						}
						this.trustNearResults = trustNearWifiList;

						wifiListItems = new ArrayList();
						for (Iterator i = trustNearResults.iterator(); i.hasNext();)
						{
							ScannedWifi wifi = (ScannedWifi) i.next();

							Map map = new HashMap();
							map.put("SSID", wifi.ssid);
							map.put("net", ScannedWifi.securityIcons[wifi.net]);
							map.put("lock", wifi.security > 0 ? R.drawable.ic_lock : 0);
							map.put("level", ScannedWifi.levelIcons[wifi.signal]);
							wifiListItems.add(map);
						}

						if (trustNearAdapter == null)
						{
							trustNearAdapter = new ColorAlternatingAdapter(MainActivity.this, wifiListItems, R.layout.list_item_wifi, new String[] { "SSID", "net", "lock", "level" },
									new int[] { R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
							trustNearList.setAdapter(trustNearAdapter);
						}
						else
						{
							trustNearAdapter.items.clear();
							trustNearAdapter.items.addAll(wifiListItems);
							trustNearAdapter.notifyDataSetChanged();
						}
						Logger.log(className, "update trust near list : " + wifiListItems.size());
					}
					else
					{
						// 列出远程安全wifi
						JSONArray trustFarWifiArray = networks.names();
						wifiListItems = new ArrayList();
						if (trustFarWifiArray != null && trustFarWifiArray.length() > 0)
						{
							for (int i = 0; i < trustFarWifiArray.length(); i++)
							{
								try
								{
									String savedSsid = trustFarWifiArray.getString(i);
									// Networks in range are skipped, so the far list shows only
									// saved trusted networks absent from this scan.
									if (ssids.contains(savedSsid))
										continue;
									int net = networks.getJSONObject(savedSsid).getInt("NET");
									if (net >= 2)
									{

										Map map = new HashMap();
										map.put("SSID", savedSsid);
										map.put("net", ScannedWifi.securityIcons[net]);
										// Far entries have no scan data, so lock and level use 0
										// and show no image.
										map.put("lock", 0);
										map.put("level", 0);
										wifiListItems.add(map);
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						}

						if (trustFarAdapter == null)
						{
							trustFarAdapter = new ColorAlternatingAdapter(MainActivity.this, wifiListItems, R.layout.list_item_wifi, new String[] { "SSID", "net", "lock", "level" },
									new int[] { R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
							trustFarList.setAdapter(trustFarAdapter);
						}
						else
						{
							trustFarAdapter.items.clear();
							trustFarAdapter.items.addAll(wifiListItems);
							trustFarAdapter.notifyDataSetChanged();
						}
						Logger.log(className, "update trust far list : " + wifiListItems.size());
					}
					break;
			}
		}
		else
		{
			switch (mode)
			{
				case 0:
					// With no scan results, wifiResults is emptied in place and the main list
					// cleared.
					wifiResults.clear();
					if (wifiAdapter != null)
					{
						wifiAdapter.items.clear();
						wifiAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					if (trustMode)
					{
						trustNearResults.clear();
						if (trustNearAdapter != null)
						{
							trustNearAdapter.items.clear();
							trustNearAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						// Without scan results nothing is in range, so every saved trusted network
						// goes to the far list; the adapter is touched only when the store has at
						// least one name.
						WifiSettingsStore store = new WifiSettingsStore(this);
						JSONObject networks = store.getAllNetworks();
						store.close();
						JSONArray trustFarWifiArray = networks.names();
						List trustFarWifiList = new ArrayList();
						if (trustFarWifiArray != null && trustFarWifiArray.length() > 0)
						{
							for (int i = 0; i < trustFarWifiArray.length(); i++)
							{
								try
								{
									String savedSsid = trustFarWifiArray.getString(i);
									int net = networks.getJSONObject(savedSsid).getInt("NET");
									if (net < 2)
										continue;
									Map map = new HashMap();
									map.put("SSID", savedSsid);
									map.put("net", ScannedWifi.securityIcons[net]);
									map.put("lock", 0);
									map.put("level", 0);
									trustFarWifiList.add(map);
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}

							if (trustFarAdapter == null)
							{
								trustFarAdapter = new ColorAlternatingAdapter(MainActivity.this, trustFarWifiList, R.layout.list_item_wifi, new String[] { "SSID", "net", "lock", "level" },
										new int[] { R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
								trustFarList.setAdapter(trustFarAdapter);
							}
							else
							{
								trustFarAdapter.items.clear();
								trustFarAdapter.items.addAll(trustFarWifiList);
								trustFarAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
			}
		}
	}

	// 0 WiFi列表, 1 设置, 2 安全网络, 3 输入密码, 4 网络提示
	public int mode;
	public int lastMode;

	/**
	 * Hides the page it infers from mode and shows the target: for targets 0 and 2 it hides
	 * settings when coming from 1, else the password page; for 1 and 3 it hides the list when
	 * coming from 0, else the trust page. Target 4 hides every layout and callers then show one
	 * overlay.
	 */
	private void applyMode(int target)
	{
		// lastMode holds the page left, so connectWifi can return to the trust page (2) rather
		// than the list (0) when the password page was entered from it; a connection made on the
		// trust page itself (mode 2) returns there too.
		lastMode = mode;
		switch (target)
		{
			case 0:
				if (mode == 1)
					setLayout.setVisibility(View.GONE);
				else
				{
					CommonUtils.hideKeyboard(this);
					connectLayout.setVisibility(View.GONE);
				}
				// mode must be set before refreshWifiList, which fills the list for the current
				// mode; setting it later would refresh the previous page.
				mode = target;
				wifiRightButton.setBackgroundResource(isWifiConnected(this) ? R.drawable.bg_switch_on : R.drawable.bg_switch_off);
				refreshWifiList();
				wifiLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				if (mode == 0)
					wifiLayout.setVisibility(View.GONE);
				else
					trustLayout.setVisibility(View.GONE);
				mode = target;
				setLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (mode == 1)
					setLayout.setVisibility(View.GONE);
				else
				{
					CommonUtils.hideKeyboard(this);
					connectLayout.setVisibility(View.GONE);
				}
				// Set before showTrustMode for the same reason, since its refresh builds trust
				// lists only in mode 2.
				mode = target;
				trustRightButton.setBackgroundResource(isWifiConnected(this) ? R.drawable.bg_switch_on : R.drawable.bg_switch_off);
				showTrustMode(true);
				trustLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				if (mode == 0)
					wifiLayout.setVisibility(View.GONE);
				else
					trustLayout.setVisibility(View.GONE);
				mode = target;
				// Uses the pending ssid and password stored by onWifiSelected, so the field opens
				// prefilled with any saved password.
				connectText.setText("连接 “" + ssid + "”");
				passwordEdit.setText(password);
				connectLayout.setVisibility(View.VISIBLE);
				break;
			case 4:
				mode = target;
				wifiLayout.setVisibility(View.GONE);
				setLayout.setVisibility(View.GONE);
				trustLayout.setVisibility(View.GONE);
				connectLayout.setVisibility(View.GONE);
				netLayout.setVisibility(View.GONE);
				managerLayout.setVisibility(View.GONE);
				promptLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Needs onWifiSelected to have run first, as this.password is dereferenced. When WifiConnector
	 * accepts the request, a changed password is saved under this.ssid with netType, the page
	 * returns to list or trust, and ConnectFailToastRunnable is posted 10 seconds later. On
	 * rejection the toast asks to pick another hotspot if the saved password was used, otherwise
	 * to check the password.
	 */
	private void connectWifi(String ssid, String password, int security)
	{
		if (wifiHelper.connect(ssid, password, security))
		{
			// Comparing with the stored value avoids rewriting the store when the saved password
			// is reused; this.password is updated so a retry compares against the new one.
			if (!this.password.equals(password))
			{
				this.password = password;
				WifiSettingsStore store = new WifiSettingsStore(MainActivity.this);
				store.addNetwork(this.ssid, this.password, netType);
				store.close();
			}
			applyMode((mode == 2 || lastMode == 2) ? 2 : 0);

			handler.postDelayed(new ConnectFailToastRunnable(this, ssid), 10000L);
		}
		else if (this.password.equals(password))
			ToastUtil.showToast(this, "连接失败，请选择其他WiFi热点");
		else
			ToastUtil.showToast(this, "连接失败，请确认密码是否正确");
	}

	/**
	 * Records the chosen network as pending; open networks (security 0) connect at once with the
	 * saved password, others open the password page. An empty or null selection only shows an
	 * invalid-WiFi toast.
	 */
	private void onWifiSelected(ScannedWifi wifi)
	{
		if (wifi != null && wifi.ssid != null && !wifi.ssid.equals(""))
		{
			this.ssid = wifi.ssid;
			this.password = wifi.password;
			this.security = wifi.security;
			this.netType = wifi.net;
			if (this.security == 0)
				connectWifi(ssid, password, security);
			else
				applyMode(3);
		}
		else
		{
			ToastUtil.showToast(this, "无效的WiFI");
		}
	}

	/**
	 * trustMode is set before refreshWifiList so the refresh builds the list for the tab being
	 * shown, then tab styles and list visibility are swapped.
	 */
	private void showTrustMode(boolean showNear)
	{
		trustMode = showNear;
		refreshWifiList();
		if (showNear)
		{
			trustNearButton.setBackgroundResource(R.drawable.bg_trust_near_s);
			trustNearButton.setTextColor(0xFFFFFFFF);
			trustFarButton.setBackgroundResource(R.drawable.bg_trust_far_n);
			trustFarButton.setTextColor(0xFF888888);
			trustFarList.setVisibility(View.GONE);
			trustNearList.setVisibility(View.VISIBLE);
		}
		else
		{
			trustNearButton.setBackgroundResource(R.drawable.bg_trust_near_n);
			trustNearButton.setTextColor(0xFF888888);
			trustFarButton.setBackgroundResource(R.drawable.bg_trust_far_s);
			trustFarButton.setTextColor(0xFFFFFFFF);
			trustFarList.setVisibility(View.VISIBLE);
			trustNearList.setVisibility(View.GONE);
		}
	}

	/**
	 * A NET extra of -1 or no extra means the intent carries no connection report. NET 0 asks the
	 * user to classify the network in netLayout, 1 shows managerLayout, and 2 to 4 show the timed
	 * prompt; other values leave the page unchanged.
	 */
	private void handleIntent(Intent intent)
	{
		int net = intent.getIntExtra("NET", -1);
		Logger.log(className, "NET：" + net);
		if (net != -1)
		{
			connectedNet = net;
			connectedSsid = intent.getStringExtra("SSID");
			connectedPassword = intent.getStringExtra("PASSWORD");

			switch (connectedNet)
			{
				case 0:
					applyMode(4);
					netText.setText("您是第一次连接到“" + connectedSsid + "”");
					netLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					applyMode(4);
					managerText.setText("您正在连接公共网络“" + connectedSsid + "”");
					managerLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
				case 3:
				case 4:
					applyMode(4);
					updatePrompt();
					break;
			}
		}
	}

	/**
	 * Fills the banner by connectedNet: 4 home, 3 work and 2 secure public in white text, 1 an
	 * unverified-public warning in orange. For any other value the banner stays hidden, but
	 * message 2 is still queued after 3 seconds and the notification is still shown.
	 */
	private void updatePrompt()
	{
		switch (connectedNet)
		{
			case 4:
				promptIcon.setBackgroundResource(R.drawable.ic_prompt_home);
				promptText1.setText("已连接家庭网络");
				promptText2.setText(connectedSsid);
				promptText2.setTextColor(0xFFFFFFFF);
				promptLayout.setBackgroundResource(R.drawable.bg_prompt_green);
				promptLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				promptIcon.setBackgroundResource(R.drawable.ic_prompt_public);
				promptText1.setText("已连接“" + connectedSsid + "”");
				promptText2.setText("此热点未安全认证，请谨慎使用");
				promptText2.setTextColor(0xFFFEAA0C);
				promptLayout.setBackgroundResource(R.drawable.bg_prompt_black);
				promptLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				promptIcon.setBackgroundResource(R.drawable.ic_prompt_trust);
				promptText1.setText("已连接安全公共网络");
				promptText2.setText(connectedSsid);
				promptText2.setTextColor(0xFFFFFFFF);
				promptLayout.setBackgroundResource(R.drawable.bg_prompt_green);
				promptLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				promptIcon.setBackgroundResource(R.drawable.ic_prompt_work);
				promptText1.setText("已连接工作网络");
				promptText2.setText(connectedSsid);
				promptText2.setTextColor(0xFFFFFFFF);
				promptLayout.setBackgroundResource(R.drawable.bg_prompt_blue);
				promptLayout.setVisibility(View.VISIBLE);
				break;
		}
		handler.sendEmptyMessageDelayed(2, 3000L);

		Notifications.showConnectedNotification(this, connectedSsid, connectedNet);
	}

	/**
	 * Tests whether the Wi-Fi network is connected, not merely whether the radio is enabled.
	 */
	public static boolean isWifiConnected(Context c)
	{
		ConnectivityManager conn = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		return conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
	}

	/**
	 * Looks up every view, attaches listener objects that each receive this activity, and loads
	 * autoConnect and safeMode from the store; every other method relies on these fields being
	 * set.
	 */
	private void initViews()
	{
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiHelper = new WifiConnector(wifiManager);

		wifiLayout = (RelativeLayout) findViewById(R.id.rlyt_wifi);

		wifiLeftButton = (Button) findViewById(R.id.btn_wifi_left);
		wifiLeftButton.setOnClickListener(new SecondTabClickListener(this));

		wifiRightButton = (Button) findViewById(R.id.btn_wifi_right);
		wifiRightButton.setOnClickListener(new WifiToggleClickListener(this));

		openLayout = (LinearLayout) findViewById(R.id.llyt_open);
		openSsidText = (TextView) findViewById(R.id.tv_open);
		openNetIcon = findViewById(R.id.v_open_net);
		openLockIcon = findViewById(R.id.v_open_lock);
		openLevelIcon = (ImageView) findViewById(R.id.iv_open_level);

		wifiResults = new ArrayList();
		wifiList = (ListView) findViewById(R.id.lv_select);
		wifiList.setOnItemClickListener(new WifiItemClickListener(this));

		TextView netActivityText = (TextView) findViewById(R.id.tv_set_net);
		netActivityText.setOnClickListener(new NetActivityClickListener(this));

		setLayout = (RelativeLayout) findViewById(R.id.rlyt_set);

		setLeftButton = (Button) findViewById(R.id.btn_set_left);
		setLeftButton.setOnClickListener(new FirstTabClickListener(this));

		final WifiSettingsStore store = new WifiSettingsStore(this);
		autoConnect = store.isAuto();
		safeMode = store.isSafePrompt();
		store.close();

		final Button autoToggle = (Button) findViewById(R.id.btn_set_auto);
		autoToggle.setBackgroundResource(autoConnect ? R.drawable.btn_on : R.drawable.btn_off);
		autoToggle.setOnClickListener(new AutoConnectToggleListener(this, autoToggle));

		final Button safeToggle = (Button) findViewById(R.id.btn_set_safe);
		safeToggle.setBackgroundResource(safeMode ? R.drawable.btn_on : R.drawable.btn_off);
		safeToggle.setOnClickListener(new SafeClickListener(this, safeToggle));

		RelativeLayout trustSetLayout = (RelativeLayout) findViewById(R.id.rlyt_set_trust);
		trustSetLayout.setOnClickListener(new TrustSettingClickListener(this));

		TextView publicButton = (TextView) findViewById(R.id.tv_set_public);
		publicButton.setOnClickListener(new PublicSettingClickListener(this));

		TextView updateButton = (TextView) findViewById(R.id.tv_set_update);
		updateButton.setOnClickListener(new UpdateClickListener(this));

		trustLayout = (RelativeLayout) findViewById(R.id.rlyt_trust);

		trustLeftButton = (Button) findViewById(R.id.btn_trust_left);
		trustLeftButton.setOnClickListener(new TrustLeftClickListener(this));

		trustRightButton = (Button) findViewById(R.id.btn_trust_right);
		trustRightButton.setOnClickListener(new TrustRightClickListener(this));

		trustNearButton = (Button) findViewById(R.id.btn_trust_near);
		trustNearButton.setOnClickListener(new TrustNearClickListener(this));

		trustFarButton = (Button) findViewById(R.id.btn_trust_far);
		trustFarButton.setOnClickListener(new TrustFarClickListener(this));

		trustNearResults = new ArrayList();
		trustNearList = (ListView) findViewById(R.id.lv_trust_near);
		trustNearList.setOnItemClickListener(new TrustNearItemClickListener(this));

		trustFarList = (ListView) findViewById(R.id.lv_trust_far);

		connectLayout = (RelativeLayout) findViewById(R.id.rlyt_connect);

		connectLeftButton = (Button) findViewById(R.id.btn_connect_left);
		connectLeftButton.setOnClickListener(new ConnectLeftClickListener(this));

		connectText = (TextView) findViewById(R.id.tv_connect);
		passwordEdit = (EditText) findViewById(R.id.edt_password);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		connectButton = (Button) findViewById(R.id.btn_connect);
		connectButton.setOnClickListener(new ConnectClickListener(this));

		// The hiapk settings row is shown only when the manifest meta-data FIRST equals "hiapk".
		String value = CommonUtils.getMetaDataString(this, "FIRST");
		LinearLayout hiapkSetLayout = (LinearLayout) findViewById(R.id.llyt_hiapk);
		if (value != null && value.equals("hiapk"))
		{
			hiapkSetLayout.setVisibility(View.VISIBLE);
			TextView hiStore = (TextView) findViewById(R.id.tv_set_hiapk);
			hiStore.setOnClickListener(new HiapkClickListener(this));
		}
		else
		{
			hiapkSetLayout.setVisibility(View.GONE);
		}

		netLayout = (RelativeLayout) findViewById(R.id.rlyt_net);
		netText = (TextView) findViewById(R.id.tv_net);
		netHomeButton = (Button) findViewById(R.id.btn_net_home);
		netHomeButton.setOnClickListener(new NetHomeClickListener(this));
		netWorkButton = (Button) findViewById(R.id.btn_net_work);
		netWorkButton.setOnClickListener(new NetWorkClickListener(this));
		netPublicButton = (Button) findViewById(R.id.btn_net_public);
		netPublicButton.setOnClickListener(new NetPublicClickListener(this));

		managerLayout = (RelativeLayout) findViewById(R.id.rlyt_manager);
		managerText = (TextView) findViewById(R.id.tv_manager);
		ignoreButton = (Button) findViewById(R.id.btn_igore);
		ignoreButton.setOnClickListener(new IgnoreClickListener(this));
		trustButton = (Button) findViewById(R.id.btn_trust);
		trustButton.setOnClickListener(new TrustClickListener(this));

		promptLayout = (RelativeLayout) findViewById(R.id.rlyt_prompt);
		promptIcon = findViewById(R.id.v_prompt);
		promptText1 = (TextView) findViewById(R.id.tv_prompt_1);
		promptText2 = (TextView) findViewById(R.id.tv_prompt_2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MivinexAgent.onCreate(this);

		initViews();

		// Created after initViews; listeners built there reach the handler later through
		// getHandler.
		handler = new MainHandler(this);

		mode = 0;
		lastMode = 0;

		wifiLayout.setVisibility(View.VISIBLE);
		setLayout.setVisibility(View.GONE);
		trustLayout.setVisibility(View.GONE);
		connectLayout.setVisibility(View.GONE);
		netLayout.setVisibility(View.GONE);
		managerLayout.setVisibility(View.GONE);
		promptLayout.setVisibility(View.GONE);

		// The "index" value in the "update" preferences marks the first launch: the first run sets
		// it to 1 and, if Wi-Fi is connected, posts DelayedScanTask after 3 seconds; later runs
		// post UpdateCheckRunnable instead.
		SharedPreferences updatePreferences = getSharedPreferences("update", 0);
		int loadFlag = updatePreferences.getInt("index", 0);
		if (loadFlag != 1)
		{
			SharedPreferences.Editor editor = updatePreferences.edit();
			editor.putInt("index", 1);
			editor.commit();
			if (isWifiConnected(this))
			{
				handler.postDelayed(new DelayedScanTask(this), 3000L);
			}
		}
		else
		{
			handler.post(new UpdateCheckRunnable(this));
		}

		// The launching intent is handled too, so a NET extra at startup opens the overlay pages.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		Logger.log(className, "onNewIntent");

		handleIntent(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pending messages 0 and 1, sent from onResume, are dropped so none run while the activity
		// is paused.
		handler.removeMessages(0);
		handler.removeMessages(1);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// In mode 4 the overlay stays untouched; otherwise Wi-Fi is switched on if needed and
		// messages 0 and 1 are sent.
		if (mode != 4)
		{
			if (!wifiManager.isWifiEnabled())
			{
				wifiManager.setWifiEnabled(true);
				// Both switch buttons are drawn on at once, while setWifiEnabled only starts the
				// change.
				wifiRightButton.setBackgroundResource(R.drawable.bg_switch_on);
				trustRightButton.setBackgroundResource(R.drawable.bg_switch_on);
			}
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(1);
		}

		// Settings are reread from the store, and the local autoConnect shadows the field; the
		// safe-prompt service starts when connected, the auto-connect service when disconnected
		// with Wi-Fi enabled.
		final WifiSettingsStore store = new WifiSettingsStore(this);
		boolean safePrompt = store.isSafePrompt();
		boolean autoConnect = store.isAuto();
		store.close();

		if (isWifiConnected(this))
		{
			if (safePrompt)
			{
				startService(new Intent("com.mivinex.lab.wifi_manager.safe"));
				Logger.log(className, "开启网络安全提示服务");
			}
		}
		else if (autoConnect && wifiManager.isWifiEnabled())
		{
			startService(new Intent("com.mivinex.lab.wifi_manager.auto"));
			Logger.log(className, "开启自动连接服务");
		}
	}
}
