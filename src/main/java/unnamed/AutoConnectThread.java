/*
 * Runs a background loop that, every five seconds while WifiAutoService reports it is running,
 * checks whether WiFi is on but not connected and, if so, scans and tries to join a saved network.
 * Scan results are reduced to one ScannedWifi per SSID, then matched against the networks held in
 * WifiSettingsStore. The first match with signal level above 1, a stored NET value of 2 or more,
 * and either open security or a non-empty stored password is passed to WifiConnector, and the rest
 * of that pass is skipped.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.WifiAutoService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoConnectThread extends Thread {
    final WifiAutoService service;

    public AutoConnectThread(WifiAutoService service) {
        this.service = service;
    }

    public void run() {
        WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
        while (WifiAutoService.isRunning()) {
            try {
                // The sleep comes first, so the first check happens five seconds after the thread
                // starts. An interrupt is swallowed and the loop continues, ending only when
                // isRunning turns false.
                Thread.sleep(5000);
            } catch (Exception e) {
            }

            if (wifiManager.isWifiEnabled() && !MainActivity.isWifiConnected(service)) {
                // startScan only requests a scan, so getScanResults returns the results of the
                // last completed scan, which may be older than this request.
                wifiManager.startScan();
                List<ScanResult> scans = wifiManager.getScanResults();
                Logger.log(WifiAutoService.TAG, "自动连接服务检测中");

                if (scans != null && scans.size() > 0) {
                    List<ScannedWifi> list = new ArrayList<ScannedWifi>();
                    List<String> ssids = new ArrayList<String>();
                    for (ScanResult scan : scans) {
                        String ssid = scan.SSID;
                        if (ssid != null && !ssid.equals("")) {
                            ScannedWifi ap = new ScannedWifi();
                            ap.ssid = ssid;
                            ap.security = MainActivity.securityOf(scan.capabilities);
                            // With 4 levels the result is 0 to 3, and the connect rule later
                            // accepts only 2 or 3.
                            ap.signal = WifiManager.calculateSignalLevel(scan.level, 4);
                            ap.net = 0;
                            ap.password = "";

                            // Only the first result for each SSID is kept, so when several access
                            // points share a name, the first one in scan order sets the security
                            // and signal used below.
                            if (!ssids.contains(ssid)) {
                                ssids.add(ssid);
                                list.add(ap);
                            }
                        } else {
                            Logger.log(WifiAutoService.TAG, "过滤无名的WIFI");
                        }
                    }

                    // The store is read once per pass and closed before any connect attempt.
                    WifiSettingsStore store = new WifiSettingsStore(service);
                    JSONObject networks = store.getAllNetworks();
                    store.close();

                    for (ScannedWifi wifi : list) {
                        // Saved networks are keyed by SSID. An entry missing PASSWORD or NET
                        // throws JSONException, which is printed, and the next candidate is tried.
                        if (networks.has(wifi.ssid)) {
                            try {
                                JSONObject network = networks.getJSONObject(wifi.ssid);
                                wifi.password = network.getString("PASSWORD");
                                wifi.net = network.getInt("NET");
                                // Example: signal 3, NET 2, security 2 with an empty password is
                                // skipped, while security 0 with an empty password connects.
                                if (wifi.signal > 1 && wifi.net >= 2 && (wifi.security == 0 || (wifi.password != null && !wifi.password.equals("")))) {
                                    WifiConnector wifiConnector = new WifiConnector(wifiManager);
                                    wifiConnector.connect(wifi.ssid, wifi.password, wifi.security);
                                    Logger.log(WifiAutoService.TAG, "自动连接服务连接 " + wifi.ssid);
                                    // The loop stops after the first attempt whatever connect
                                    // returned, and the next try comes on a later pass.
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
