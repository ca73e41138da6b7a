/*
 * Warning screen that builds its message around the NAME intent extra, advising against logging in
 * there, then posts a task that closes the screen after a delay.
 */
package com.mivinex.lab.wifi_manager;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import unnamed.SafeActivityFinisher;

public class SafeActivity extends MyActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		String name = getIntent().getStringExtra("NAME");
		TextView promptText = (TextView) findViewById(R.id.tv_prompt_2);
		promptText.setText("建议不要登陆"+name+"，谨防财产损失");
		//显示5秒后自动结束SafeActivity
		Handler handler = new Handler();
		handler.postDelayed(new SafeActivityFinisher(this), 5000);
	}

}
