/*
 * Launch screen that, on the first run of a channel build, shows a channel-specific image sized to
 * the screen and posts a delayed task instead of finishing. Otherwise it forwards to MainActivity
 * unless the intent's type extra is 1, then finishes. The first-run flag lives in the private
 * FIRST preferences file and is cleared only when an image was actually shown.
 */
package com.mivinex.lab.wifi_manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CommonUtils;
import unnamed.DelayedStartTask;
import unnamed.DeviceInfo;
import unnamed.Logger;

public class LogoActivity extends MyActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//检测渠道
		String market = CommonUtils.getMetaDataString(this,"FIRST");
		//检测市场apk第一次运行
		if(market!=null&&!market.equals("")){
			SharedPreferences sf = getSharedPreferences("FIRST", MODE_PRIVATE);
			boolean isFirst = sf.getBoolean("isFirst", true);
			if(isFirst){
				Bitmap bitmap = null;

				// Collected here because scaledDensity is read below, and MyActivity only collects
				// it in onResume, which runs after onCreate.
				DeviceInfo.collect(this);
				
				// Only three channel values map to an image. Any other channel leaves bitmap null
				// and falls through to the normal path without clearing isFirst.
				if(market.equals("lenovo")){
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_first_le);
				}else if(market.equals("hiapk")){
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_first_android);
				}else if(market.equals("baidu")){
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_first_baidu);
				}
				if(bitmap!=null){
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					Logger.debug("LogoActivity", w+" * "+h);
					// Width is fixed at 280 scaled-density units and the height keeps the aspect
					// ratio; e.g. a 560x280 image at density 2.0 gives tw 560 and th 280*560/560 =
					// 280.
					int tw = (int) (280.0*DeviceInfo.scaledDensity);
					int th =  h*tw/w;
					View view = new View(this);
					view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tw, th);
					getWindow().addContentView(view, params);
					sf.edit().putBoolean("isFirst", false).commit();
					//延迟启动主Activity
					Handler handler = new Handler();
					handler.postDelayed(new DelayedStartTask(this),2000);
					
					// Returning skips finish(), so this screen stays up until the posted task
					// runs.
					return;
				}
			}
		}
		int type = getIntent().getIntExtra("type", 0);
		Logger.debug("LogoActivity", "type = "+type);
		if(type!=1){
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
