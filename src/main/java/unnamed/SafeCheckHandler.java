/*
 * Drives the safety-check screen as a chain of messages on the handler's thread, reading and
 * writing the activity's state through its static accessors. Message 0 waits for layout and
 * measures the slide distance. Messages 1 and 2 slide the light view down and up, and their
 * listeners post the other message while checking continues. Message 3 starts the spin for the
 * current step. Message 4 raises the score in 100 ms ticks up to the step's share, then shows the
 * result and moves to the next step through 3, until the index passes the last label or checking
 * stops.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;

/**
 *
 * 文件名：SafeCheckHandler.java
 * 描述：将安全检测界面的UI操作放到handler中进行
 *
 */
public class SafeCheckHandler extends Handler {

    /**
     * Package-visible so that the slide listeners can read the activity's checking flag.
     */
    final SafeCheckActivity activity;

    public SafeCheckHandler(SafeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                //准备检测
                float top = SafeCheckActivity.getWifiIcon(activity).getTop();
                float top2 = SafeCheckActivity.getLightView(activity).getTop();
                Logger.log(SafeCheckActivity.getClassName(activity), top + " ： " + top2);
                // getTop() stays 0 until the views are laid out, so message 0 is re-sent every 100
                // ms while checking. The gap top - top2 is stored as the slide distance in
                // pixels.
                if (top > 0 && top2 > 0) {
                    SafeCheckActivity.setSlideDistance(activity, top - top2);
                    SafeCheckActivity.startSteps(activity);
                } else {
                    // Polling stops if checking ends before layout finishes, in which case
                    // startSteps never runs for that check.
                    if (SafeCheckActivity.isChecking(activity)) {
                        sendEmptyMessageDelayed(0, 100);
                    }
                }
                break;
            case 1:
                //动画下移
                TranslateAnimation anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, SafeCheckActivity.getSlideDistance(activity));
                // Moves the view from its own position down by slideDistance pixels over one
                // second. fillAfter keeps it there, so the slide-up in message 2 starts from that
                // spot.
                anim.setDuration(1000);
                anim.setFillAfter(true);
                // When the slide ends, SlideOutListener posts message 2 if checking is still on,
                // so messages 1 and 2 alternate.
                anim.setAnimationListener(new SlideOutListener(this));
                SafeCheckActivity.getLightView(activity).startAnimation(anim);
                break;
            case 2:
                //动画上移
                TranslateAnimation anim2 = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, SafeCheckActivity.getSlideDistance(activity),
                        Animation.RELATIVE_TO_SELF, 0);
                // The reverse of message 1: starts offset by slideDistance and returns to the
                // view's own position.
                anim2.setDuration(1000);
                anim2.setFillAfter(true);
                // SlideInListener posts message 1 when the slide ends, which continues the
                // back-and-forth while checking.
                anim2.setAnimationListener(new SlideInListener(this));
                SafeCheckActivity.getLightView(activity).startAnimation(anim2);

                break;
            case 3:
                // A currentIndex at or past the number of step labels means every step has run.
                if (SafeCheckActivity.getCurrentIndex(activity) < SafeCheckActivity.getStepLabels(activity).length) {
                    // Drawable 1 marks the step that is in progress.
                    SafeCheckActivity.getItemViews(activity)[SafeCheckActivity.getCurrentIndex(activity)]
                            .setBackgroundDrawable(SafeCheckActivity.getStateDrawables(activity)[1]);
                    //开启旋转动画
                    RotateAnimation ra = new RotateAnimation(
                            0, 1800,
                            SafeCheckActivity.getItemViews(activity)[SafeCheckActivity.getCurrentIndex(activity)].getWidth() / 2,
                            SafeCheckActivity.getItemViews(activity)[SafeCheckActivity.getCurrentIndex(activity)].getHeight() / 2);
                    // 1800 degrees over five seconds is five turns around the view's centre.
                    // Message 4 clears the spin when the step finishes, which can happen before
                    // the spin ends.
                    ra.setDuration(5000);
                    SafeCheckActivity.getItemViews(activity)[SafeCheckActivity.getCurrentIndex(activity)].startAnimation(ra);

                    // Starts the score ticks for this step immediately.
                    sendEmptyMessage(4);
                } else {
                    SafeCheckActivity.finishCheck(activity, true);
                    ToastUtil.showToast(activity, "检测完毕!");
                }
                break;
            case 4:
                //更新检测进度
                int stepLevel = 100 / SafeCheckActivity.getStepLabels(activity).length;
                // tickScore is the score added per 100 ms tick: stepLevel spread over
                // stepDelay/100 ticks. For example, stepLevel 25 and a delay of 2000 give 20 ticks
                // of 1.25. The int cast below drops the fraction each tick, so the score rises 1
                // per tick in that case.
                float tickScore = (float) stepLevel
                        / (SafeCheckActivity.getStepDelays(activity)[SafeCheckActivity.getCurrentIndex(activity)] / 100);
                // The score cap for this step is stepLevel times the number of steps up to and
                // including this one; for example, 25 × 3 = 75 at index 2. Because stepLevel uses
                // integer division, 3 labels give 33 per step and a final cap of 99.
                int topScore = stepLevel * (SafeCheckActivity.getCurrentIndex(activity) + 1);
                //更新分
                SafeCheckActivity.setScore(activity, (int) (SafeCheckActivity.getScore(activity) + tickScore));
                Logger.log(SafeCheckActivity.getClassName(activity), SafeCheckActivity.getScore(activity) + " : " + tickScore + " : " + topScore);
                // Capping keeps a tick from overshooting into the next step's share.
                if (SafeCheckActivity.getScore(activity) >= topScore) {
                    SafeCheckActivity.setScore(activity, topScore);
                }
                SafeCheckActivity.updateScore(activity, SafeCheckActivity.getScore(activity));

                // Exact equality works here because the cap above sets score to exactly topScore.
                if (SafeCheckActivity.getScore(activity) == topScore) {
                    //更新项目背景
                    if (SafeCheckActivity.isChecking(activity)) {
                        SafeCheckActivity.getItemViews(activity)[SafeCheckActivity.getCurrentIndex(activity)].clearAnimation();
                        // Drawable 2 marks a finished step.
                        SafeCheckActivity.getItemViews(activity)[SafeCheckActivity.getCurrentIndex(activity)]
                                .setBackgroundDrawable(SafeCheckActivity.getStateDrawables(activity)[2]);
                        //提示信息
                        if (SafeCheckActivity.getResultFlags(activity)[SafeCheckActivity.getCurrentIndex(activity)] == 1) {
                            //安全
                            SafeCheckActivity.getItemTexts(activity)[SafeCheckActivity.getCurrentIndex(activity)].setText(SafeCheckActivity.getPassMessages(activity)[SafeCheckActivity.getCurrentIndex(activity)]);
                        } else {
                            // Any result flag other than 1 shows the step's fail message.
                            SafeCheckActivity.getItemTexts(activity)[SafeCheckActivity.getCurrentIndex(activity)].setText(SafeCheckActivity.getFailMessages(activity)[SafeCheckActivity.getCurrentIndex(activity)]);
                        }
                        // Advancing the index and posting 3 starts the next step, or ends the
                        // check after the last one.
                        SafeCheckActivity.setCurrentIndex(activity, SafeCheckActivity.getCurrentIndex(activity) + 1);
                        sendEmptyMessage(3);
                    }
                } else {
                    if (SafeCheckActivity.isChecking(activity)) {
                        // The next tick comes in 100 ms, the tick length that tickScore assumes.
                        sendEmptyMessageDelayed(4, 100);
                    }
                }

                break;
        }
    }

}
