/*
 * Measures download speed on WiFi by fetching one file over and over and counting the bytes
 * received. startTest checks for WiFi, records the start time, resets the counters and starts
 * UrlFetchThread and SpeedSampleThread. The static methods let those threads,
 * WifiSpeedClickListener and WifiSpeedHandler read and set private state such as downloadUrl,
 * bytesRead, the speeds, the sample list and the stopped and failed flags. downloadFile streams
 * the file, adds to the volatile bytesRead, and restarts itself after each full pass until stopped
 * is set or an error sets failed. computeAngle turns a speed into a gauge angle that rotateNeedle
 * animates, updateSpeedText prints both speeds, and onPause sets stopped.
 */
package com.mivinex.lab.wifi_manager.cell;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.mivinex.lab.wifi_manager.MyActivity;
import com.mivinex.lab.wifi_manager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.SpeedSampleThread;
import unnamed.ToastUtil;
import unnamed.UrlFetchThread;
import unnamed.WifiSpeedClickListener;
import unnamed.WifiSpeedHandler;

/**
 * WiFi 测速 Activity<br/>
 */
public class WifiSpeedActivity extends MyActivity {
    /** 当前仪表盘角度 */
    private float needleAngle;
    private int gaugeLevel;

    /**
     * startTest makes a new dialog each time; dismissDialog cancels the latest one.
     */
    private ProgressDialog progressDialog;

    private View needleView; // 指针视图
    private TextView ssidText, currentSpeedView, averageSpeedView;
    private Button speedButton;

    /**
     * Created in onCreate before startTest launches the worker threads, which can reach it through
     * getHandler.
     */
    private Handler handler;

    /**
     * These stream fields belong to this instance, so a download left running by a previous
     * instance keeps its own streams.
     */
    private URL url = null; // 要发送的url
    private HttpURLConnection connection = null;
    private InputStream inputStream = null; // 下载输入流
    // 写入本地文件的输出流
    private FileOutputStream fileOutput = null;

    /**
     * Set to true once a complete pass has been written and the file is found on storage.
     */
    public static boolean apkSaved = false; // 是否写进了目标文件中
    /**
     * Static and shared across instances; downloadFile turns it off after the first complete saved
     * pass or when storage is not mounted, and nothing in this class turns it back on.
     */
    public static boolean saveEnabled = true; // 是否向目标文件中写内容
    // 获取SDcard的根路径
    public static final String storageRoot = Environment
            .getExternalStorageDirectory() + "/";
    /**
     * Set through setDownloadUrl; a null or malformed value makes new URL throw, and downloadFile
     * records that as failed.
     */
    private String downloadUrl;

    private final String downloadPageUrl = "http://downloads.example/xiazai.html";
    private long startTime;

    // 当前网速和平均网速
    private long currentSpeed = 0;
    /**
     * Both speeds are byte counts, since updateSpeedText and computeAngle divide by 1024; they are
     * set through setCurrentSpeed and setAverageSpeed.
     */
    private long averageSpeed = 0;
    // 内容所占的字节数
    private int totalBytes;
    // 读取的内容的字节数
    private volatile long bytesRead = 0;
    /**
     * Read and written only through getPrevBytes and setPrevBytes; resetState leaves it as it is.
     */
    private long prevBytes = 0;
    /**
     * Counts the passes of downloadFile that left the read loop, whether at end of stream or on
     * stop.
     */
    private int readCount = 0;
    /**
     * Volatile, so a write from another thread, such as onPause on the UI thread, becomes visible
     * to whichever thread runs the download loop.
     */
    private volatile boolean stopped = false; // 是否停止测速
    private volatile boolean failed = false; // 是否网络失败

    /**
     * A raw list reused across tests; resetState clears it rather than replacing it, and
     * getSpeedSamples hands out this same list.
     */
    private List speedSamples = null; // 速度的样本
    private int maxSamples = 20; // 最大的速度的样本
    private int sampleCount;

    private final long sampleIntervalMs = 500L;
    private final long refreshIntervalMs = 500L;
    /** 测速中提示文字 */
    private final String[] loadingTexts = { "正在测速中", "正在测速中.", "正在测速中..", "正在测速中..." };

    /**
     * 根据速度计算指针旋转角度，结果限制在 -90 到 90 度之间
     *
     * @param speed 速度
     * @return 指针角度
     */
    private float computeAngle(long speed) {
        // Maps speed in four segments using integer math, so the angle moves in whole degrees:
        // below 512 KB gives -90 up to about -18, up to 1 MB gives -18 to 18, up to 2 MB gives 18
        // to 54, and above that the angle rises 36 degrees per 3072 KB. Example: 1536 KB gives kb
        // 512 and 36*512/1024 + 18 = 36.
        long kb;
        float degree = -90;
        Logger.log(className, "speed ： " + speed);
        if (speed < 1024 * 512) {
            // speed >> 10 converts bytes to whole KB and drops the remainder; 262144 bytes gives
            // 256, so the angle is 72*256/512 - 90 = -54.
            kb = speed >> 10;
            degree = 72 * kb / 512 - 90 ;
        } else if (speed < 1024 * 1024) {
            kb = (speed >> 10) -512;
            degree = 36 * kb / 512 - 18;
        } else if (speed < 1024 * 2048) {
            kb = (speed >> 10) -1024;
            degree = 36 * kb / 1024 + 18;
        } else {
            kb = (speed >> 10) -2048;
            degree = 36 * kb / 3072 + 54;
        }
        // The clamp keeps negative speeds and very high speeds from swinging past the ends of the
        // gauge.
        if (degree < -90) {
            degree = -90;
        } else if (degree > 90) {
            degree = 90;
        }
        Logger.log(className, "degree : " + degree);
        return degree;
    }

    private void startTest() {
        // Nothing starts unless isOnWifi passes; otherwise isOnWifi has already shown its toast.
        if (isOnWifi()) {
            startTime = System.currentTimeMillis();
            showProgressDialog();
            rotateNeedle(-90);
            speedButton.setEnabled(false);
            currentSpeedView.setText("0.00kb/s");
            averageSpeedView.setText("0.00kb/s");
            // resetState must run before either thread starts, so neither thread sees the counters
            // or the stopped flag left by the previous test.
            resetState();
            new UrlFetchThread(this).start();
            new SpeedSampleThread(this).start();
        }
    }

    private void rotateNeedle(float degree) {
        // Rotates from the last stored angle to the new one around the view's horizontal centre
        // and bottom edge, so the needle pivots at its base.
        Animation animation = new RotateAnimation(needleAngle, degree, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 1F);
        animation.setDuration(300);
        // fillAfter keeps the needle at the final angle after the 300 ms animation ends.
        animation.setFillAfter(true);
        needleView.startAnimation(animation);
        // Stored so the next rotation starts from here instead of jumping.
        needleAngle = degree;
    }

    private void resetState() {
        averageSpeed = 0;
        currentSpeed = 0;
        totalBytes = 0;
        bytesRead = 0;
        readCount = 0;
        stopped = false;
        failed = false;
        sampleCount = 0;
        if (speedSamples != null) {
            speedSamples.clear();
        } else {
            speedSamples = new ArrayList();
        }
    }

    private void updateSpeedText() {
        // Chooses the unit for each value separately: 1572864 bytes prints 1.50mb/s, while 512000
        // bytes is under one MB and prints 500.00kb/s.
        double currentSpeedMB = (double) currentSpeed / 1024 / 1024;
        double averageSpeedMB = (double) averageSpeed / 1024 / 1024;
        if (currentSpeedMB >= 1) {
            currentSpeedView.setText(String.format("%.2f", currentSpeedMB) + "mb/s");
        } else {
            double currentSpeedKB = (double) currentSpeed / 1024;
            currentSpeedView.setText(String.format("%.2f", currentSpeedKB) + "kb/s");
        }

        if (averageSpeedMB >= 1) {
            averageSpeedView.setText(String.format("%.2f", averageSpeedMB) + "mb/s");
        } else {
            double averageSpeedKB = (double) averageSpeed / 1024;
            averageSpeedView.setText(String.format("%.2f", averageSpeedKB) + "kb/s");
        }
    }

    private boolean isOnWifi() {
        // Requires the string from CommonUtils.getNetworkType to equal WIFI exactly; any other
        // value shows the toast and returns false.
        if (CommonUtils.getNetworkType(this).equals("WIFI")) {
            return true;
        }
        ToastUtil.showToast(this, "请检查是否正常连接WiFi");
        return false;
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请稍后…");
        progressDialog.show();
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void downloadFile() {
        try {
            url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();

            // Both timeouts are 5 seconds; a connect or read that runs longer throws, and the
            // catch below then sets failed.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            // getContentLength returns -1 when the length is unknown, and the check below treats
            // that as a failure.
            totalBytes = connection.getContentLength();

            Log.i(className, "totalBytes = " + totalBytes);

            // The early return still runs the finally block, which disconnects.
            if (totalBytes <= 0) {
                failed = true;
                return;
            }

            // Cleared at the start of every pass, so on a repeat pass the finally block has no
            // earlier file stream to close again.
            fileOutput = null;
            File file = null; // 将内容写入到文件中
            // Saving needs mounted external storage; without it saveEnabled is turned off, and
            // because the flag is static, later tests skip saving too.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (saveEnabled) {
                    String tempDir = storageRoot + "example_network_speed";
                    File dir = new File(tempDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The path is the same on every pass and every test. FileOutputStream
                    // truncates the file, so it is overwritten rather than added to. If
                    // createNewFile fails, the failure is only logged, and FileOutputStream then
                    // opens the path itself.
                    file = new File(storageRoot + "example_network_speed" + "/" + "wifi_down.apk");
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    fileOutput = new FileOutputStream(file);
                }
            } else {
                saveEnabled = false;
            }

            inputStream = connection.getInputStream();
            // Reads in 128-byte chunks; each successful read adds its length to bytesRead, which
            // getBytesRead exposes.
            byte bufferBytes[] = new byte[128];
            int length;
            do {
                // 读取到缓冲区中
                length = inputStream.read(bufferBytes);
                if (length == -1) {
                    break;
                }
                // stopped is checked only after a read returns, so a blocked read can delay
                // stopping by up to the 5-second read timeout, and the last chunk read is not
                // counted.
                if (stopped) {
                    Log.i(className, "All Finish!");
                    break;
                }
                if (saveEnabled) {
                    fileOutput.write(bufferBytes, 0, length);
                }
                bytesRead = bytesRead + length;
            } while (true);
            readCount = readCount + 1;
            Log.i(className, "Had Read Count = " + readCount);
            // A pass that was stopped ends here without restarting.
            if (!stopped && !failed) {
                if (saveEnabled) {
                    // Turning saveEnabled off before the next pass means only the first complete
                    // pass is written to the file.
                    saveEnabled = false;
                    try {
                        // 关闭文件
                        if (null != fileOutput) {
                            fileOutput.close();
                        }
                    } catch (Exception e) {
                        Log.e(className, "e:" + e.getMessage());
                    }
                    try {
                        // 关闭inputStream文件流对象
                        if (null != inputStream) {
                            inputStream.close();
                        }
                    } catch (IOException e2) {
                        Log.e(className, "e:" + e2.getMessage());
                    }
                    File file2 = new File(storageRoot + "example_network_speed" + "/" + "wifi_down.apk");
                    if (!file2.exists()) {
                        Log.i(className, "NO FILE!");
                    } else {
                        Log.i(className, "hadSave");
                        // apkSaved turns true only when the file exists after a complete first
                        // pass.
                        apkSaved = true;
                    }
                }
                Log.i(className, "Read Again!");
                // After each full pass the download starts again by recursion, until stopped or an
                // exception. Each pass adds a stack frame, and bytesRead keeps growing across
                // passes. The finished pass's connection is released first.
                inputStream.close();
                connection.disconnect();
                downloadFile();// 重新下载
            }
        } catch (Exception e1) {
            // Any exception, including a timeout or a bad URL, marks the test as failed and ends
            // the restart chain at this depth; the outer passes then only run their finally
            // blocks.
            failed = true;
            Log.e(className, "e1:" + e1.getMessage());
        } finally {
            // Runs on every exit, including the early return and the unwinding of each recursive
            // pass; the fields hold the latest pass's objects, so outer levels close those again.
            try {
                // 关闭文件
                if (null != fileOutput) {
                    fileOutput.close();
                }
            } catch (Exception e2) {
                Log.e(className, "e2:" + e2.getMessage());
            }
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e3) {
                Log.e(className, "e3:" + e3.getMessage());
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    // 供 unnamed 包中的线程、监听器与 Handler 访问
    public static float computeAngle(WifiSpeedActivity activity, long speed) {
        return activity.computeAngle(speed);
    }

    public static void startTest(WifiSpeedActivity activity) {
        activity.startTest();
    }

    public static void rotateNeedle(WifiSpeedActivity activity, float degree) {
        activity.rotateNeedle(degree);
    }

    public static void setGaugeLevel(WifiSpeedActivity activity, int gaugeLevel) {
        activity.gaugeLevel = gaugeLevel;
    }

    public static void setDownloadUrl(WifiSpeedActivity activity, String downloadUrl) {
        activity.downloadUrl = downloadUrl;
    }

    public static void setStopped(WifiSpeedActivity activity, boolean stopped) {
        activity.stopped = stopped;
    }

    public static void dismissDialog(WifiSpeedActivity activity) {
        activity.dismissDialog();
    }

    public static void setSampleCount(WifiSpeedActivity activity, int sampleCount) {
        activity.sampleCount = sampleCount;
    }

    public static void setPrevBytes(WifiSpeedActivity activity, long prevBytes) {
        activity.prevBytes = prevBytes;
    }

    public static Button getSpeedButton(WifiSpeedActivity activity) {
        return activity.speedButton;
    }

    public static void setCurrentSpeed(WifiSpeedActivity activity, long currentSpeed) {
        activity.currentSpeed = currentSpeed;
    }

    public static int getGaugeLevel(WifiSpeedActivity activity) {
        return activity.gaugeLevel;
    }

    public static void setAverageSpeed(WifiSpeedActivity activity, long averageSpeed) {
        activity.averageSpeed = averageSpeed;
    }

    public static String[] getLoadingTexts(WifiSpeedActivity activity) {
        return activity.loadingTexts;
    }

    public static long getCurrentSpeed(WifiSpeedActivity activity) {
        return activity.currentSpeed;
    }

    public static void updateSpeedText(WifiSpeedActivity activity) {
        activity.updateSpeedText();
    }

    public static String getDownloadUrl(WifiSpeedActivity activity) {
        return activity.downloadUrl;
    }

    public static String getClassName(WifiSpeedActivity activity) {
        return activity.className;
    }

    /**
     * Runs the whole download, including every repeat pass, on the caller's thread, and returns
     * only when the download is stopped or fails.
     */
    public static void downloadFile(WifiSpeedActivity activity) {
        activity.downloadFile();
    }

    public static long getStartTime(WifiSpeedActivity activity) {
        return activity.startTime;
    }

    /**
     * bytesRead is volatile, so this read sees the download loop's latest total.
     */
    public static long getBytesRead(WifiSpeedActivity activity) {
        return activity.bytesRead;
    }

    public static boolean isFailed(WifiSpeedActivity activity) {
        return activity.failed;
    }

    public static Handler getHandler(WifiSpeedActivity activity) {
        return activity.handler;
    }

    public static boolean isStopped(WifiSpeedActivity activity) {
        return activity.stopped;
    }

    public static boolean isOnWifi(WifiSpeedActivity activity) {
        return activity.isOnWifi();
    }

    public static int getSampleCount(WifiSpeedActivity activity) {
        return activity.sampleCount;
    }

    public static int getMaxSamples(WifiSpeedActivity activity) {
        return activity.maxSamples;
    }

    public static long getPrevBytes(WifiSpeedActivity activity) {
        return activity.prevBytes;
    }

    public static List getSpeedSamples(WifiSpeedActivity activity) {
        return activity.speedSamples;
    }

    @Override
    protected void onCreate(Bundle oldState) {
        super.onCreate(oldState);
        setContentView(R.layout.activity_speed);

        // The SSID comes from the launching intent's SSID extra and is shown as given; a missing
        // extra leaves the text empty.
        String ssid = getIntent().getStringExtra("SSID");
        ssidText = (TextView) findViewById(R.id.tv_SSID);
        ssidText.setText(ssid);

        currentSpeedView = (TextView) findViewById(R.id.tv_current);
        currentSpeedView.setText("0.00kb/s");
        averageSpeedView = (TextView) findViewById(R.id.tv_average);
        averageSpeedView.setText("0.00kb/s");

        needleView = findViewById(R.id.v_point);
        // needleView must be assigned before this call; the call also sets needleAngle to -90, the
        // start point for later rotations.
        rotateNeedle(-90);

        speedButton = (Button) findViewById(R.id.btn_speed);
        speedButton.setOnClickListener(new WifiSpeedClickListener(this));

        // Created before startTest so the threads it launches can reach it through getHandler.
        handler = new WifiSpeedHandler(this);

        // A test starts as soon as the screen opens.
        startTest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only raises the flag; the download loop sees it after its current read and ends without
        // another pass.
        stopped = true;
    }
}
