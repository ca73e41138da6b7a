/*
 * Samples download speed on a background thread during the speed test, reading the activity's
 * state through static accessors and reporting to its handler by message code. It first waits
 * until at least 500 ms have passed since the start and some bytes have arrived, or until the
 * connection fails. It then turns the bytes read over each 500 ms into bytes per second, keeps a
 * running average of all samples and posts message 3. It posts 2 when sampling ends and 1 if the
 * connection failed.
 */
package unnamed;

import android.util.Log;

import com.mivinex.lab.wifi_manager.cell.WifiSpeedActivity;

import java.util.List;

public class SpeedSampleThread extends Thread {

    private WifiSpeedActivity activity;

    public SpeedSampleThread(WifiSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //至少等待500ms，并且已读到数据
        while (System.currentTimeMillis() - WifiSpeedActivity.getStartTime(activity) < 500
                || WifiSpeedActivity.getBytesRead(activity) <= 0) {
            //1.等待连接正常
            if (WifiSpeedActivity.isFailed(activity)) {
                //连接服务器失败
                WifiSpeedActivity.setStopped(activity, true);
                break;
            }

            // Yields instead of sleeping, so the condition is checked again as soon as the thread
            // is scheduled.
            yield();
        }

        //连接正常，可以进行采样了
        WifiSpeedActivity.getHandler(activity).sendEmptyMessage(0);

        // Message 0 was sent even on failure. In the failed case the thread posts 1 and skips
        // sampling.
        if (!WifiSpeedActivity.isFailed(activity)) {
            while (!WifiSpeedActivity.isStopped(activity)) {
                // The byte count is taken before the sleep, so the difference below covers the
                // sleep interval.
                WifiSpeedActivity.setPrevBytes(activity, WifiSpeedActivity.getBytesRead(activity));

                // If user is switched off from WiFi, stop.
                if (!WifiSpeedActivity.isOnWifi(activity)) {
                    WifiSpeedActivity.setStopped(activity, true);
                } else {
                    try {
                        sleep(500);
                        // An interrupted sleep skips this increment, so that sample is still taken
                        // but not counted.
                        WifiSpeedActivity.setSampleCount(activity, WifiSpeedActivity.getSampleCount(activity) + 1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Sampling ends when the stopped flag is set, including by the WiFi check above,
                // or once sampleCount exceeds maxSamples.
                if (!WifiSpeedActivity.isStopped(activity) && WifiSpeedActivity.getSampleCount(activity) <= WifiSpeedActivity.getMaxSamples(activity)) {
                    long intervalHasDown = WifiSpeedActivity.getBytesRead(activity) - WifiSpeedActivity.getPrevBytes(activity);
                    Log.i(WifiSpeedActivity.getClassName(activity), "intervalHasDown = " + intervalHasDown);
                    // Converts bytes per 500 ms into bytes per second; for example, 300000 bytes
                    // in the interval gives 600000.
                    WifiSpeedActivity.setCurrentSpeed(activity, intervalHasDown * 1000 / 500);
                    WifiSpeedActivity.getSpeedSamples(activity).add(WifiSpeedActivity.getCurrentSpeed(activity));

                    long total = 0;
                    for (Long speedSample : (List<Long>) WifiSpeedActivity.getSpeedSamples(activity))
                        total += speedSample;
                    // An integer mean over every stored sample. The list cannot be empty because a
                    // sample was just added.
                    WifiSpeedActivity.setAverageSpeed(activity, total / WifiSpeedActivity.getSpeedSamples(activity).size());
                    WifiSpeedActivity.setPrevBytes(activity, WifiSpeedActivity.getBytesRead(activity));
                    WifiSpeedActivity.getHandler(activity).sendEmptyMessage(3);
                } else {
                    // Setting stopped ends the while loop after message 2 reports that the test is
                    // over.
                    WifiSpeedActivity.setStopped(activity, true);
                    WifiSpeedActivity.getHandler(activity).sendEmptyMessage(2);
                }
            }
        } else {
            WifiSpeedActivity.getHandler(activity).sendEmptyMessage(1);
        }
    }
}
