package unnamed;

import com.mivinex.lab.wifi_manager.cell.WifiSpeedActivity;

public class UrlFetchThread extends Thread {

    private WifiSpeedActivity activity;

    public UrlFetchThread(WifiSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The download URL is fetched once and kept on the activity, so later runs go straight to
        // the download. If extraction yields "" (no page), the next run fetches it again.
        if (WifiSpeedActivity.getDownloadUrl(activity) == null || WifiSpeedActivity.getDownloadUrl(activity).equals("")) {
            String resp = CommonUtils.httpGet("https://app.downloads.example/xiazai.html");
            WifiSpeedActivity.setDownloadUrl(activity, CommonUtils.extractXmlValue(resp, "url"));
            Logger.log(WifiSpeedActivity.getClassName(activity), "url:" + WifiSpeedActivity.getDownloadUrl(activity));
        }
        WifiSpeedActivity.downloadFile(activity);
    }
}
