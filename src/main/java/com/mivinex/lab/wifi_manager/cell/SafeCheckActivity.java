/*
 * Runs a staged WiFi safety check on the connected network and shows a score from 0 to 100 with a
 * verdict. startCheck first calls queryWifiState to confirm a WiFi connection. It then resets the
 * score digits and the five item rows, and either calls startSteps directly or leaves the start to
 * SafeCheckHandler through message 0. The click listener and the handler live in another package,
 * so the static methods expose the private state they read and write, such as score, currentIndex,
 * resultFlags and the parallel step arrays. finishCheck turns the score into a level and its text,
 * and onPause cuts off a running check.
 */
package com.mivinex.lab.wifi_manager.cell;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.MyActivity;
import com.mivinex.lab.wifi_manager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SafeCheckClickListener;
import unnamed.SafeCheckHandler;
import unnamed.ScannedWifi;
import unnamed.ToastUtil;
import unnamed.WifiSettingsStore;

/**
 * WiFi 安全检测 Activity
 */

public class SafeCheckActivity extends MyActivity {
	/** 安全等级分数 */
	private final int[] scoreThresholds = { 20, 40, 60, 80, 100 };
	/** 安全等级名称 */
	private final String[] levelNames = { "很危险", "危险", "不安全", "较", "超级安全" };
	/** wifi安全描述 */
	private final String[] adviceTexts = { "请停用", "请不要使用", "请谨慎使用", "请小心使用",
			"请放心使用" };
	/**
	 * Top of the score range; the last entry of scoreThresholds is this same value.
	 */
	private final int maxScore = 100;

	/**
	 * Created in onCreate before startCheck runs, because startCheck may post message 0 to it at
	 * once.
	 */
	private Handler checkHandler;
	/**
	 * True from the start of a check until finishCheck runs; startCheck refuses a new run while it
	 * is set, and onPause interrupts only when it is set.
	 */
	private boolean checking;

	/** 安全分数 0~100 */
	private int score;

	/**
	 * Reused across checks; queryWifiState clears ssid, net and security before it fills them
	 * again.
	 */
	private ScannedWifi wifiInfo;
	/**
	 * Both system services are fetched on the first queryWifiState call and then kept.
	 */
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;

	/** WiFi 图标 */
	private View wifiIcon;

	/** 分数的百位、十位、个位 */
	private View hundredsView, tensView, onesView;
	/**
	 * Indexed by digit value, so digitDrawables[7] draws a 7; onCreate fills it with the ten
	 * images in order.
	 */
	private Drawable[] digitDrawables;
	/**
	 * Three item-state images; each row goes back to index 0 when a check starts.
	 */
	private Drawable[] stateDrawables;

	/**
	 * Stays 0 until setSlideDistance sets it; startCheck treats 0 as not yet measured.
	 */
	private float slideDistance;

	/**
	 * 每项检查之前的提示语<br/>
	 * 依次为:<br/>
	 * / 1.检测DNS是否安全... <br/>
	 * / 2.检查路由器WPS是否关闭... <br/>
	 * / 3.检测通信数据是否加密 <br/>
	 * / 4.检查是否被人举报过... <br/>
	 * / 5.检查防火墙状态是否正常...
	 */
	private final String[] stepLabels = { "检测DNS是否安全...",
			"检查路由器WPS是否关闭...", "检测通信数据是否加密", "检查是否被人举报过...",
			"检查防火墙状态是否正常..." };
	/** stepLabels 的文字显示间隔 */
	private final int stepDelays[] = { 800, 500, 1800, 2000, 1200 };
	/** stepLabels 每条检测结果的 安全描述 */
	private final String[] passMessages = { "您连接的WiFi DNS安全", "路由器WPS已关闭",
			"通信数据已加密", "无人举报过此WiFi", "防火墙已启动" };
	/** stepLabels 每条检测结果的 危险描述 */
	private final String[] failMessages = { "您连接的WiFi DNS不安全",
			"路由器WPS未关闭", "通信数据未加密", "此WiFi曾被举报", "防火墙未开启" };

	private TextView statusText, detailText;
	private View lightView;
	/**
	 * itemTexts and itemViews hold five rows each, matched by index to stepLabels, stepDelays,
	 * passMessages and failMessages.
	 */
	private TextView[] itemTexts;
	private View[] itemViews;
	private Button checkButton;
	/** 每一项是否检测通过的结果 */
	private int[] resultFlags;
	/**
	 * Index of the item being checked; finishCheck clears a row animation only while this is below
	 * stepLabels.length.
	 */
	private int currentIndex;

	/**
	 * 开始检测
	 */
	private void startCheck() {
		// queryWifiState runs before the checking test, so the connection info is refreshed on
		// every call, even while a check is running.
		if (queryWifiState() && !checking) {
			checking = true;
			statusText.setText("正在进行安全检测...");
			detailText.setText("");
			// Resets the display to 00 with the hundreds digit hidden.
			updateScore(0);
			for (int i = 0, size = stepLabels.length; i < size; i++) {
				itemTexts[i].setText(stepLabels[i]);
				// Every row returns to its first state image so results from the previous run do
				// not linger.
				itemViews[i].setBackgroundDrawable(stateDrawables[0]);
			}
			checkButton.setText("取消检测");
			// Before the slide distance is measured, message 0 waits for layout in SafeCheckHandler;
			// once known, the steps start at once.
			if (slideDistance > 0) {
				// 逐项检测
				startSteps();
			} else {
				checkHandler.sendEmptyMessage(0);
			}
		} else {
			// Reached when WiFi is not connected, when the SSID is empty, or when a check is
			// already running.
			ToastUtil.showToast(this, "请检查是否正常连接WiFi");
		}
	}

	/**
	 * Draws the score with up to three digit images; the hundreds view is only made visible, and
	 * its image is never set here. Example: 57 hides hundreds, draws tens 5 and ones 7; 100 shows
	 * hundreds, draws tens 100 % 100 / 10 = 0 and ones 0.
	 */
	private void updateScore(int score) {
		this.score = score;
		// Below 10 the tens digit is drawn as 0, so 7 shows as 07.
		if (score < 10) {
			hundredsView.setVisibility(View.INVISIBLE);
			tensView.setBackgroundDrawable(digitDrawables[0]);
			onesView.setBackgroundDrawable(digitDrawables[score]);
		} else if (score < 100) {
			hundredsView.setVisibility(View.INVISIBLE);
			tensView.setBackgroundDrawable(digitDrawables[score / 10]);
			onesView.setBackgroundDrawable(digitDrawables[score % 10]);
		} else {
			hundredsView.setVisibility(View.VISIBLE);
			tensView.setBackgroundDrawable(digitDrawables[score % 100 / 10]);
			onesView.setBackgroundDrawable(digitDrawables[score % 10]);
		}
	}

	/**
	 * 检测结束
	 */
	private void finishCheck(boolean completed) {
		checking = false;
		if (completed) {
			int level = 0;
			// Picks the first threshold the score does not exceed, with inclusive bounds: 65
			// passes 20, 40 and 60 and stops at 80, giving level 3, while 20 gives level 0.
			for (int size = scoreThresholds.length; level < size; level++) {
				if (score <= scoreThresholds[level]) {
					statusText.setText("WiFi安全状态：" + levelNames[level]);
					detailText.setText(adviceTexts[level]);
					break;
				}
			}
		} else {
			statusText.setText("检测已中断...");
		}
		if (currentIndex < stepLabels.length) {
			// 有检测项正在检测
			itemViews[currentIndex].clearAnimation();
		}
		// The scanning light is stopped and hidden whether the check completed or was cut off.
		lightView.clearAnimation();
		lightView.setVisibility(View.GONE);
		checkButton.setText("重新检测");
	}

	/**
	 * Prepares a run and hands the steps to checkHandler; startCheck calls it when slideDistance
	 * is known, and otherwise it is reached through the static startSteps.
	 */
	private void startSteps() {
		int size = stepLabels.length;
		// Allocated once and reused; every flag is set back to 1 at the start of each run.
		if (resultFlags == null) {
			resultFlags = new int[size];
		}
		for (int i = 0; i < size; i++) {
			resultFlags[i] = 1;
		}
		currentIndex = 0;
		// 检测灯
		lightView.setVisibility(View.VISIBLE);
		// Both messages are queued only after currentIndex, resultFlags and the light are set, so
		// the handler sees a fresh run.
		checkHandler.sendEmptyMessage(1);
		checkHandler.sendEmptyMessage(3);
	}

	/**
	 * 查询连接的WiFi信息
	 */
	private boolean queryWifiState() {
		// Returns true only when the WiFi network is connected and the stripped SSID is not empty.
		// A missing stored record or a JSONException leaves net at 0, and no matching scan result
		// leaves security at 0.
		if (wifiInfo == null) {
			wifiInfo = new ScannedWifi();
		} else {
			wifiInfo.ssid = "";
			wifiInfo.net = 0;
			wifiInfo.security = 0;
		}
		if (wifiManager == null) {
			wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		// Both the stored record and the scan results are matched against this stripped SSID.
		wifiInfo.ssid = MainActivity.stripQuotes(info.getSSID());
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		}
		NetworkInfo wifiNetwork = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork.isConnected() && !wifiInfo.ssid.equals("")) {
			WifiSettingsStore wifiSettingsStore = new WifiSettingsStore(this);
			JSONObject json = wifiSettingsStore.getNetwork(wifiInfo.ssid);
			// The store is closed right after the single lookup, before the JSON is parsed.
			wifiSettingsStore.close();
			if (json != null) {
				try {
					wifiInfo.net = json.getInt("NET");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			List<ScanResult> list = wifiManager.getScanResults();
			if (list != null) {
				for (ScanResult sr : list) {
					// Only the first scan result with the same SSID is used.
					if (sr.SSID.equals(wifiInfo.ssid)) {
						wifiInfo.security = MainActivity.securityOf(sr.capabilities);
						break;
					}
				}
			}
		} else {
			return false;
		}
		return true;
	}

	// 供 unnamed 包中的监听器与 Handler 访问
	public static void setSlideDistance(SafeCheckActivity activity, float slideDistance) {
		activity.slideDistance = slideDistance;
	}

	/**
	 * Sets the field only; unlike updateScore, it does not redraw the digits.
	 */
	public static void setScore(SafeCheckActivity activity, int score) {
		activity.score = score;
	}

	public static void finishCheck(SafeCheckActivity activity, boolean completed) {
		activity.finishCheck(completed);
	}

	public static boolean isChecking(SafeCheckActivity activity) {
		return activity.checking;
	}

	public static void startCheck(SafeCheckActivity activity) {
		activity.startCheck();
	}

	public static void updateScore(SafeCheckActivity activity, int score) {
		activity.updateScore(score);
	}

	public static View getWifiIcon(SafeCheckActivity activity) {
		return activity.wifiIcon;
	}

	public static void setCurrentIndex(SafeCheckActivity activity, int index) {
		activity.currentIndex = index;
	}

	public static View getLightView(SafeCheckActivity activity) {
		return activity.lightView;
	}

	/**
	 * className is inherited from MyActivity.
	 */
	public static String getClassName(SafeCheckActivity activity) {
		return activity.className;
	}

	public static void startSteps(SafeCheckActivity activity) {
		activity.startSteps();
	}

	public static float getSlideDistance(SafeCheckActivity activity) {
		return activity.slideDistance;
	}

	public static int getCurrentIndex(SafeCheckActivity activity) {
		return activity.currentIndex;
	}

	public static String[] getStepLabels(SafeCheckActivity activity) {
		return activity.stepLabels;
	}

	public static View[] getItemViews(SafeCheckActivity activity) {
		return activity.itemViews;
	}

	public static Drawable[] getStateDrawables(SafeCheckActivity activity) {
		return activity.stateDrawables;
	}

	public static int[] getStepDelays(SafeCheckActivity activity) {
		return activity.stepDelays;
	}

	public static int getScore(SafeCheckActivity activity) {
		return activity.score;
	}

	public static int[] getResultFlags(SafeCheckActivity activity) {
		return activity.resultFlags;
	}

	public static TextView[] getItemTexts(SafeCheckActivity activity) {
		return activity.itemTexts;
	}

	public static String[] getPassMessages(SafeCheckActivity activity) {
		return activity.passMessages;
	}

	public static String[] getFailMessages(SafeCheckActivity activity) {
		return activity.failMessages;
	}

	@Override
	protected void onCreate(Bundle oldState) {
		super.onCreate(oldState);
		setContentView(R.layout.activity_check);
		wifiIcon = findViewById(R.id.v_check_wifi);
		hundredsView = findViewById(R.id.v_check_num_1);
		tensView = findViewById(R.id.v_check_num_2);
		onesView = findViewById(R.id.v_check_num_3);
		statusText = (TextView) findViewById(R.id.tv_check_prompt_1);
		detailText = (TextView) findViewById(R.id.tv_check_prompt_2);
		lightView = findViewById(R.id.v_check_light);
		itemTexts = new TextView[] {
				(TextView) findViewById(R.id.tv_check_1),
				(TextView) findViewById(R.id.tv_check_2),
				(TextView) findViewById(R.id.tv_check_3),
				(TextView) findViewById(R.id.tv_check_4),
				(TextView) findViewById(R.id.tv_check_5) };
		itemViews = new View[] { findViewById(R.id.v_check_1),
				findViewById(R.id.v_check_2), findViewById(R.id.v_check_3),
				findViewById(R.id.v_check_4), findViewById(R.id.v_check_5) };
		checkButton = (Button) findViewById(R.id.btn_check);
		checkButton.setOnClickListener(new SafeCheckClickListener(this));
		// 数字切换
		Resources res = getResources();
		digitDrawables = new Drawable[] { res.getDrawable(R.drawable.num_check_0),
				res.getDrawable(R.drawable.num_check_1),
				res.getDrawable(R.drawable.num_check_2),
				res.getDrawable(R.drawable.num_check_3),
				res.getDrawable(R.drawable.num_check_4),
				res.getDrawable(R.drawable.num_check_5),
				res.getDrawable(R.drawable.num_check_6),
				res.getDrawable(R.drawable.num_check_7),
				res.getDrawable(R.drawable.num_check_8),
				res.getDrawable(R.drawable.num_check_9) };
		stateDrawables = new Drawable[] { res.getDrawable(R.drawable.ic_check_state_0),
				res.getDrawable(R.drawable.ic_check_state_1),
				res.getDrawable(R.drawable.ic_check_state_2) };

		checkHandler = new SafeCheckHandler(this);
		// A check starts as soon as the screen opens; without WiFi only the toast appears.
		startCheck();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a running check is ended, and it is ended as interrupted, so leaving the screen
		// never shows a verdict for a partial run.
		if (checking) {
			finishCheck(false);
		}
	}

}
