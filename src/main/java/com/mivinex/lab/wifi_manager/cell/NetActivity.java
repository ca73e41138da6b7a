/*
 * Network-check screen that spins a ring view endlessly and hands progress to a ProgressHandler,
 * whose first message, with what 0, is sent 200 ms after onCreate. The handler is given this
 * activity. The static accessors expose the three digit views, the ring, the state text, the ten
 * digit drawables and the currentNumber counter, which only setCurrentNumber changes here.
 */
package com.mivinex.lab.wifi_manager.cell;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.mivinex.lab.wifi_manager.MyActivity;
import com.mivinex.lab.wifi_manager.R;

import unnamed.ProgressHandler;

public class NetActivity extends MyActivity{
	private View ringView,num1View,num2View,num3View;
	private TextView stateText;
	private Handler handler;
	/**
	 * Index i holds the drawable for digit i, from 0 to 9, so a digit value can index the array
	 * directly.
	 */
	private Drawable[] numberDrawables;
	private int currentNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net);
		ringView = findViewById(R.id.v_ring);
		num1View = findViewById(R.id.v_num_1);
		num2View = findViewById(R.id.v_num_2);
		num3View = findViewById(R.id.v_num_3);
		stateText = (TextView) findViewById(R.id.tv_state);
		//初始化drawables
		Resources resources = getResources();
		numberDrawables = new Drawable[10];
		numberDrawables[0] = resources.getDrawable(R.drawable.num_check_0);
		numberDrawables[1] = resources.getDrawable(R.drawable.num_check_1);
		numberDrawables[2] = resources.getDrawable(R.drawable.num_check_2);
		numberDrawables[3] = resources.getDrawable(R.drawable.num_check_3);
		numberDrawables[4] = resources.getDrawable(R.drawable.num_check_4);
		numberDrawables[5] = resources.getDrawable(R.drawable.num_check_5);
		numberDrawables[6] = resources.getDrawable(R.drawable.num_check_6);
		numberDrawables[7] = resources.getDrawable(R.drawable.num_check_7);
		numberDrawables[8] = resources.getDrawable(R.drawable.num_check_8);
		numberDrawables[9] = resources.getDrawable(R.drawable.num_check_9);
		
		handler = new ProgressHandler(this);
		//旋转动画
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		ringView.startAnimation(animation);
		// Sent last, after every field the accessors expose has been assigned.
		handler.sendEmptyMessageDelayed(0, 200);
	}
	/**
	 * Accessors take the activity as a parameter instead of being instance methods. Each returns
	 * the field itself, and getNumberDrawables hands back the same array, not a copy.
	 */
	public static View getNum1View(NetActivity activity) {
		return activity.num1View;
	}
	public static View getNum2View(NetActivity activity) {
		return activity.num2View;
	}
	public static View getNum3View(NetActivity activity) {
		return activity.num3View;
	}
	public static View getRingView(NetActivity activity) {
		return activity.ringView;
	}
	public static TextView getStateText(NetActivity activity) {
		return activity.stateText;
	}
	public static Drawable[] getNumberDrawables(NetActivity activity) {
		return activity.numberDrawables;
	}
	public static int getCurrentNumber(NetActivity activity) {
		return activity.currentNumber;
	}
	public static void setCurrentNumber(NetActivity activity,int number) {
		activity.currentNumber = number;
	}
}
