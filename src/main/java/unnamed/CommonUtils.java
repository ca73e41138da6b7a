/*
 * Static helpers that return a random int in an inclusive range, read an application meta-data
 * string, label the active network type, fetch a URL body, pull a tag's text out of XML, and hide
 * the soft keyboard. The string helpers catch their failures and fall back to an empty string
 * instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getName();

    /**
     * Both ends are inclusive and their order does not matter. For example, (0,5) and (5,0) both
     * call nextInt(6) and give 0 to 5, and equal ends return start.
     */
    public static int randomBetween(int start, int end) {
        int rs = start;
        if (end > start) {
            Random rand = new Random();
            int range = end - start;
            rs = (start + rand.nextInt(range + 1));
        } else if (end < start) {
            Random rand = new Random();
            int range = start - end;
            rs = (end + rand.nextInt(range + 1));
        }
        return rs;
    }

    public static String getMetaDataString(Activity activity, String key) {
        String rs = "";
        ApplicationInfo info;
        try {
            PackageManager pm = activity.getPackageManager();
            info = pm.getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // If the app declares no meta-data, metaData is null and the resulting exception is
            // caught, so the empty default is returned.
            rs = metaData.getString(key);
            if (rs == null) {
                rs = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is an empty string.
        if (info == null) {
            return "";
        }
        int type = info.getType();
        String strNet = "";
        // Any type other than WIFI or MOBILE, such as ethernet, keeps the empty label, and every
        // mobile type is labelled "GPRS".
        if (type == ConnectivityManager.TYPE_WIFI) {
            strNet = "WIFI";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            strNet = "GPRS";
        }

        return strNet;
    }

    public static String httpGet(String url) {
        HttpURLConnection conn = null;
        String rs = "";
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Only a 200 response has its body read, and any other status returns the empty
            // default.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                conn.setInstanceFollowRedirects(true);
                conn.connect();
                InputStream ins = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte copyByte[] = new byte[1024];
                int leng = 0;
                try {
                    while ((leng = ins.read(copyByte)) != -1) {
                        bytes.write(copyByte, 0, leng);
                    }
                    byte[] rsByte = bytes.toByteArray();
                    // The bytes are decoded with the platform default charset.
                    rs = new String(rsByte);
                } catch (IOException e) {
                    Log.i(TAG, e.getMessage());
                } finally {
                    bytes.close();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getHttpContext:" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return rs;
    }

    public static String extractXmlValue(String xml, String key) {
        String rs = "";
        if (xml != null && !xml.equals("")) {
            int kLen = key.length();
            int start = xml.indexOf("<" + key + ">");
            // The closing tag is searched for from the opening tag's position. Only the first pair
            // is used, and tags with attributes never match.
            int end = xml.indexOf("</" + key + ">", start);
            if (start != -1 && end != -1) {
                rs = xml.substring(start + kLen + 2, end);
            }
        }

        return rs;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when no view has focus, and the resulting exception is
            // logged rather than thrown.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            Logger.error(TAG, "closeInput : " + ex.getMessage());
        }
    }
}
