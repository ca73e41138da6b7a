/*
 * Holds one scanned network's SSID, security code, signal level, stored network type and password,
 * along with drawable tables indexed by network type and by signal level.
 */
package unnamed;

import com.mivinex.lab.wifi_manager.R;

public class ScannedWifi {
    public String ssid;
    public int security;
    public int signal;
    public int net;
    public String password;

    // Indexed by the network type; types 0 and 1 have no icon
    public static final int[] securityIcons = new int[]{0, 0, R.drawable.ic_net_trust,
            R.drawable.ic_net_work, R.drawable.ic_net_home};
    /**
     * Indexed 0 to 3 by the signal level from calculateSignalLevel with 4 levels.
     */
    public static final int[] levelIcons = new int[]{R.drawable.ic_level_1,
            R.drawable.ic_level_2, R.drawable.ic_level_3,
            R.drawable.ic_level_4};
}
