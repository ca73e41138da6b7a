/*
 * Polls the foreground package once a second while WifiSafeService runs. When it changes to an app
 * other than this one, the new package is recorded as the top package and looked up in the
 * payment-app list. If the app is listed and the device is on a WiFi network whose stored NET
 * value is below 2 or missing, SafeActivity is launched with the app's display name. Because the
 * top package is recorded before the check, the warning appears once per switch into that app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.SafeActivity;
import com.mivinex.lab.wifi_manager.WifiSafeService;

import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundAppMonitor extends Thread {
    final WifiSafeService service;

    public ForegroundAppMonitor(WifiSafeService service) {
        this.service = service;
    }

    public void run() {
        String ownPackage = service.getPackageName();
        WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
        while (WifiSafeService.isRunning()) {
            String foregroundPackage = service.getForegroundPackage();
            // This app coming to the front leaves the recorded top package unchanged, so returning
            // from SafeActivity to the same payment app does not raise the warning again.
            if (!foregroundPackage.equals(ownPackage) && !WifiSafeService.getTopPackage().equals(foregroundPackage)) {
                WifiSafeService.setTopPackage(foregroundPackage);
                Logger.log(WifiSafeService.TAG, foregroundPackage);

                // Entries are pairs of package name and display name
                String name = "";
                for (int i = 0; i < WifiSafeService.PAYMENT_APPS.length; i += 2) {
                    if (foregroundPackage.equals(WifiSafeService.PAYMENT_APPS[i])) {
                        name = WifiSafeService.PAYMENT_APPS[i + 1];
                        break;
                    }
                }

                if (!name.equals("")) {
                    // getSSID returns the name in quotes, which are stripped to match the store's
                    // keys.
                    String ssid = MainActivity.stripQuotes(wifiManager.getConnectionInfo().getSSID());
                    if (MainActivity.isWifiConnected(service) && ssid != null && !ssid.equals("")) {
                        WifiSettingsStore store = new WifiSettingsStore(service);
                        JSONObject netInfo = store.getNetwork(ssid);
                        store.close();

                        // Stored NET values of 2 or more collapse to 1, meaning no warning. Lower
                        // values, a missing entry or an unreadable NET stay 0 and warn. Example:
                        // NET 4 gives 1, and NET 1 gives 0.
                        int netType = 0;
                        if (netInfo != null) {
                            try {
                                netType = netInfo.getInt("NET");
                                if (netType >= 2) {
                                    netType = 1;
                                } else {
                                    netType = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (netType == 0) {
                            Intent safeIntent = new Intent(service, SafeActivity.class);
                            // NEW_TASK is needed to start an activity from a Service context.
                            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            safeIntent.putExtra("NAME", name);
                            service.startActivity(safeIntent);
                        }
                    }
                }
            }

            try {
                // The sleep comes at the end, so the first check runs at once.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }
}
