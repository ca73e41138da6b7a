/*
 * Runs a progress counter on NetActivity that advances by random steps. Each message 0 adds a
 * random 0 to 5 to the current number, draws its ones and tens digits with the digit drawables,
 * and reschedules itself 100 ms later. At 100 or more it shows a third digit view, sets the other
 * two to digit 0, stops the ring animation and shows a completion text, and two seconds later
 * message 1 finishes the activity. The first message 0 has to be sent from outside.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lab.wifi_manager.cell.NetActivity;

public class ProgressHandler extends Handler {
    final NetActivity activity;

    public ProgressHandler(NetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // A step can be 0, so the counter may stay put for a tick. At an average of 2.5
                // per 100 ms it reaches 100 after roughly four seconds.
                NetActivity.setCurrentNumber(activity, NetActivity.getCurrentNumber(activity) + CommonUtils.randomBetween(0, 5));

                if (NetActivity.getCurrentNumber(activity) >= 100) {
                    NetActivity.getNum1View(activity).setVisibility(View.VISIBLE);
                    // Both lower digits are set to 0 whatever the overshoot, so a count of 103 is
                    // drawn the same as 100.
                    NetActivity.getNum2View(activity).setBackgroundDrawable(NetActivity.getNumberDrawables(activity)[0]);
                    NetActivity.getNum3View(activity).setBackgroundDrawable(NetActivity.getNumberDrawables(activity)[0]);

                    NetActivity.getRingView(activity).clearAnimation();

                    NetActivity.getStateText(activity).setText("网络优化已完成");
                    this.sendEmptyMessageDelayed(1, 2000);
                } else {
                    // Example: 47 draws 7 in the ones place and 4 in the tens place. Below 10, the
                    // tens view is left untouched.
                    NetActivity.getNum3View(activity).setBackgroundDrawable(NetActivity.getNumberDrawables(activity)[NetActivity.getCurrentNumber(activity) % 10]);
                    if (NetActivity.getCurrentNumber(activity) >= 10) {
                        NetActivity.getNum2View(activity).setBackgroundDrawable(NetActivity.getNumberDrawables(activity)[NetActivity.getCurrentNumber(activity) / 10]);
                        NetActivity.getNum2View(activity).setVisibility(View.VISIBLE);
                    }
                    this.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case 1:
                activity.finish();
                break;
        }
    }
}
