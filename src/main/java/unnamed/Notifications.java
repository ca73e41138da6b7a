/*
 * Maintains one ongoing status-bar notification, id 100, showing the connected SSID, a
 * network-type label and icon, and a WiFi signal icon, with tap targets for the main, speed-test
 * and safe-check screens. All state is static: init builds the Notification and
 * NotificationManager, and showConnectedNotification calls init lazily and installs the custom
 * RemoteViews. updateSignalLevel only swaps the signal icon inside that view, so it needs
 * showConnectedNotification to have run first. Signal bitmaps are decoded once and cached.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.R;
import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;
import com.mivinex.lab.wifi_manager.cell.WifiSpeedActivity;

public class Notifications {

    private static final String TAG = Notifications.class.getName();

    /**
     * These statics are shared by every caller, and cancel also reassigns the manager.
     */
    private static NotificationManager notificationManager;
    private static Notification notification;

    private static Bitmap[] signalBitmaps;


    // 状态栏通知
    public static void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String tickerText = "WiFi安全助手已开启";
        notification = new Notification();
        notification.icon = R.drawable.ic_notify_icon_small;
        notification.tickerText = tickerText;
        notification.when = System.currentTimeMillis();
        // Ongoing and no-clear together keep the notification from being removed by the user's
        // clear-all action.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 5000;
    }

    /**
     * The level indexes the four cached bitmaps, so it must be 0 to 3, as calculateSignalLevel
     * with 4 levels gives.
     */
    public static void updateSignalLevel(Context context, int level) {
        if (notification != null && notificationManager != null) {
            loadSignalBitmaps(context);
            notification.contentView.setImageViewBitmap(R.id.iv_notify_wifi, signalBitmaps[level]);
            notificationManager.notify(100, notification);
        }
    }

    /**
     * Synchronized because the static notification and its view are replaced here.
     */
    public static synchronized void showConnectedNotification(Context context, String ssid, int net) {
        try {
            if (!isInitialized()) {
                init(context);
            }

            Bitmap netBitmap = null;
            String netString = "公共网络";
            // Codes 3, 4 and 2 get their own icon and label. Any other value, including 0 and 1,
            // keeps the public label with the public icon.
            switch (net) {
                case 3:
                    netBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_net_work);
                    netString = "工作网络";
                    break;
                case 4:
                    netBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_net_home);
                    netString = "家庭网络";
                    break;
                case 2:
                    netBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_net_safe);
                    netString = "信任网络";
                    break;
                default:
                    netBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_net_public);
                    break;
            }

            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.notification);
            remoteView.setTextViewText(R.id.tv_notify_name, ssid);
            remoteView.setImageViewBitmap(R.id.iv_notify_net, netBitmap);
            remoteView.setTextViewText(R.id.tv_notify_net, netString);
            // 获取当前连接WiFi的RSSI/信号强度/信号显示图标
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int newRssi = wifi.getConnectionInfo().getRssi();
            // Four levels give 0 to 3, matching the four signal bitmaps.
            int newLevel = WifiManager.calculateSignalLevel(newRssi, 4);
            loadSignalBitmaps(context);
            remoteView.setImageViewBitmap(R.id.iv_notify_wifi, signalBitmaps[newLevel]);

            Intent mainIntent = new Intent(context, MainActivity.class);
            // All three PendingIntents use request code 0 but target different activities, so they
            // do not replace one another; the speed one updates its SSID extra for each network.
            PendingIntent pi = PendingIntent.getActivity(context, 0, mainIntent, 0);
            remoteView.setOnClickPendingIntent(R.id.llyt_main, pi);
            Intent speedIntent = new Intent(context, WifiSpeedActivity.class);
            speedIntent.putExtra("SSID", ssid);
            speedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteView.setOnClickPendingIntent(R.id.llyt_notify_speed, PendingIntent.getActivity(context, 0, speedIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent safeIntent = new Intent(context, SafeCheckActivity.class);
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteView.setOnClickPendingIntent(R.id.llyt_notify_safe, PendingIntent.getActivity(context, 0, safeIntent, 0));

            // The whole content view is replaced each time, and notifying with the same id 100
            // updates the existing entry in place.
            notification.contentView = remoteView;
            notificationManager.notify(100, notification);
        } catch (Exception e) {
            Log.e(TAG, "notify:" + e.getMessage());
        }
    }

    public static boolean isInitialized() {
        return notificationManager != null && notification != null;
    }

    public static void loadSignalBitmaps(Context context) {
        // Lazy and unsynchronized, so the first caller decodes the four icons, and later calls
        // reuse them for the life of the process.
        if (signalBitmaps == null) {
            signalBitmaps = new Bitmap[4];
            signalBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_wifi_1);
            signalBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_wifi_2);
            signalBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_wifi_3);
            signalBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_wifi_4);
        }
    }

    /**
     * Only the posted notification is cancelled. The static Notification remains, so isInitialized
     * stays true and a later show reuses it without calling init.
     */
    public static void cancel(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }
}
