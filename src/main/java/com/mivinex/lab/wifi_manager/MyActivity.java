/*
 * Base activity that reports pause and resume to both statistics agents and fills DeviceInfo on
 * the first resume, which it detects by screenWidth still being 0.
 */
package com.mivinex.lab.wifi_manager;

import android.app.Activity;

import com.mivinex.plugin.statistics.MivinexAgent;
import com.umeng.analytics.MobclickAgent;

import unnamed.DeviceInfo;

public class MyActivity extends Activity{
	public final String className = getClass().getSimpleName();
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MivinexAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MivinexAgent.onResume(this);
		if(DeviceInfo.screenWidth==0){
			DeviceInfo.collect(this);
		}
	}
}
