/*
 * Listens to the slide-up animation. When it ends while the check is still running, it posts
 * message 1 so the handler slides the view down again.
 */
package unnamed;

import android.view.animation.Animation;

import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;

/**
 * 
* 文件名：SlideInListener.java
* 描述：上移动画监听器
*
 */
class SlideInListener implements Animation.AnimationListener {

	private SafeCheckHandler handler;
	
	SlideInListener(SafeCheckHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if(SafeCheckActivity.isChecking(handler.activity)){
			handler.sendEmptyMessage(1);
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

}
