/*
 * Listens to the slide-down animation. When it ends while the check is still running, it posts
 * message 2 so the handler slides the view back up. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;

/**
 *
 * 文件名：SlideOutListener.java
 * 描述：下移动画监听器
 *
 */
class SlideOutListener implements Animation.AnimationListener {

    private SafeCheckHandler handler;

    SlideOutListener(SafeCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (SafeCheckActivity.isChecking(handler.activity)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
