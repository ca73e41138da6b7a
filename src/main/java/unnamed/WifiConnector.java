/*
 * Joins a WiFi network by building a WifiConfiguration from the SSID, password and security code,
 * removing a saved configuration with the same SSID, then adding and enabling the new one. connect
 * asks for WiFi to be turned on if needed, but goes on only if the state is already
 * WIFI_STATE_ENABLED when it checks, so a call made while WiFi is still switching on returns
 * false.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Connects to a WiFi network.
 */
public class WifiConnector {
    WifiManager wifiManager;

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration configuredNetwork : configuredNetworks) {
            // Saved SSIDs are stored in quotes, so the name is wrapped before comparing, and the
            // first match is returned.
            if (configuredNetwork.SSID.equals("\"" + ssid + "\"")) {
                return configuredNetwork;
            }
        }
        return null;
    }

    private boolean ensureWifiEnabled() {
        boolean rc = true;
        if (!wifiManager.isWifiEnabled()) {
            // This only reports whether the enable request was accepted; the radio comes up
            // asynchronously.
            rc = wifiManager.setWifiEnabled(true);
        }
        return rc;
    }

    /**
     * Security 0 is open, 1 uses the WEP cipher settings, and 2 is WPA-PSK with TKIP. Any other
     * value returns null, and connect then returns false. The password is wrapped in quotes as an
     * ASCII passphrase, in WEP key slot 0 for 1 and as the pre-shared key for 2.
     */
    private WifiConfiguration createConfiguration(String ssid,
                                                  String password, int security) {
        WifiConfiguration rc = null;
        WifiConfiguration wc = new WifiConfiguration();
        wc.allowedAuthAlgorithms.clear();
        wc.allowedGroupCiphers.clear();
        wc.allowedKeyManagement.clear();
        wc.allowedPairwiseCiphers.clear();
        wc.allowedProtocols.clear();
        // The framework expects a plain-text SSID in quotes.
        wc.SSID = "\"" + ssid + "\"";
        if (security == 0) {
            wc.wepKeys[0] = "";
            // Open networks use no key management. The empty WEP key and index 0 carry no secret.
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
            rc = wc;
        } else if (security == 1) {
            wc.wepKeys[0] = "\"" + password + "\"";
            // hiddenSSID makes the device probe for the network by name, so it can join even if
            // the SSID is not broadcast.
            wc.hiddenSSID = true;
            wc.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            wc.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            wc.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP40);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
            rc = wc;
        } else if (security == 2) {
            // WPA Network
            wc.preSharedKey = "\"" + password + "\"";
            wc.hiddenSSID = true;
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wc.status = WifiConfiguration.Status.ENABLED;
            rc = wc;
        }
        return rc;
    }

    public boolean connect(String ssid,
                           String password, int security) {
        boolean rc = false;
        if (ensureWifiEnabled()) {
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                WifiConfiguration wc = createConfiguration(ssid,
                        password, security);
                if (wc != null) {
                    // Replace any existing configuration for this SSID
                    WifiConfiguration foundWc = findConfiguredNetwork(ssid);
                    if (foundWc != null) {
                        // Only the first matching entry is removed before adding, so this call
                        // leaves one fewer duplicate for the SSID.
                        wifiManager.removeNetwork(foundWc.networkId);
                    }
                    int networkId = wifiManager.addNetwork(wc);
                    // With disableOthers false, other saved networks stay enabled, and the result
                    // is only whether enableNetwork accepted the request, not whether the link
                    // came up.
                    rc = wifiManager.enableNetwork(networkId, false);
                }
            }
        }
        return rc;
    }
}
