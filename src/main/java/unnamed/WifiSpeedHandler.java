/*
 * Applies the speed sampler's results to the speed test screen, keyed by message code. Code 0
 * dismisses the dialog. Codes 1 and 2 turn the button back into an enabled retry button after a
 * failure or after completion. Code 3 cycles the button text and updates the gauge needle and
 * speed text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lab.wifi_manager.cell.WifiSpeedActivity;

public class WifiSpeedHandler extends Handler {

    private WifiSpeedActivity activity;

    public WifiSpeedHandler(WifiSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                WifiSpeedActivity.dismissDialog(activity);
                break;
            case 1:
                WifiSpeedActivity.getSpeedButton(activity).setText("再试一次");
                WifiSpeedActivity.getSpeedButton(activity).setEnabled(true);
                ToastUtil.showLongToast(activity, "连接服务器失败，请稍候重试");
                break;
            case 2:
                WifiSpeedActivity.getSpeedButton(activity).setText("再试一次");
                WifiSpeedActivity.getSpeedButton(activity).setEnabled(true);
                ToastUtil.showLongToast(activity, "测速结束!");
                break;
            case 3:
                // gaugeLevel cycles through 0, 1, 2, 3 and back to 0 (from 3 it reaches 4 and
                // resets), so loadingTexts needs at least four entries.
                WifiSpeedActivity.setGaugeLevel(activity, WifiSpeedActivity.getGaugeLevel(activity) + 1);
                if (WifiSpeedActivity.getGaugeLevel(activity) == 4) {
                    WifiSpeedActivity.setGaugeLevel(activity, 0);
                }

                WifiSpeedActivity.getSpeedButton(activity).setText(WifiSpeedActivity.getLoadingTexts(activity)[WifiSpeedActivity.getGaugeLevel(activity)]);
                //更新仪表动画
                WifiSpeedActivity.rotateNeedle(activity, WifiSpeedActivity.computeAngle(activity, WifiSpeedActivity.getCurrentSpeed(activity)));
                //更新速度
                WifiSpeedActivity.updateSpeedText(activity);
                break;
        }
    }
}
