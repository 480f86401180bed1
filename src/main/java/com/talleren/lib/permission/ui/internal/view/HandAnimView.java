/*
 * Plays hand gesture animations in a Lottie view and reports their phases to a callback. Each play
 * method records its phase in animType and loads an asset. The start listener then posts a message
 * whose what is that phase, after 60% of the duration for a click or slide, or after the full
 * duration for a button. AnimHandler clears animType and forwards the phase to the weakly held
 * callback, so the caller can start the next step while the gesture is still finishing.
 */
package com.talleren.lib.permission.ui.internal.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talleren.lib.permission.ui.R;

import java.lang.ref.WeakReference;

public class HandAnimView extends FrameLayout {
  public interface AnimCallback {
    void onPhaseChanged(int animType);
  }

  public static class AnimHandler extends Handler {
    /**
     * Held weakly so a pending delayed message doesn't keep a detached view alive.
     */
    private WeakReference<HandAnimView> viewRef;

    public AnimHandler(HandAnimView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (viewRef != null) {
        HandAnimView handAnimView = viewRef.get();
        if (handAnimView != null) {
          // Reset so that a later start with no new play call posts nothing.
          handAnimView.animType = -1;
          AnimCallback callback = handAnimView.callbackRef.get();
          if (callback != null) {
            callback.onPhaseChanged(msg.what);
          }
        }
      }
    }
  }

  public static final int ANIM_CLICK = 0;
  public static final int ANIM_SLIDE = 1;
  public static final int ANIM_BUTTON = 2;

  private LottieAnimationView lottieView;
  private int animType;
  private AnimHandler handler;
  //用于外部事件的回调监听
  private WeakReference<AnimCallback> callbackRef = new WeakReference<>(null);

  public HandAnimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    handler = new AnimHandler(this);
    inflate(context, R.layout.permission_ui_hand_anim, this);
    lottieView = (LottieAnimationView) findViewById(R.id.lav_anim);
    lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        switch (animType) {
          case ANIM_CLICK:
            // For a 2000 ms click animation the phase message arrives after 1200 ms, letting the
            // follow-up slide overlap the tail of the gesture.
            handler.sendEmptyMessageDelayed(ANIM_CLICK, (long) (animation.getDuration() * 0.6));
            break;

          case ANIM_SLIDE:
            handler.sendEmptyMessageDelayed(ANIM_SLIDE, (long) (animation.getDuration() * 0.6));
            break;

          case ANIM_BUTTON:
            // The button phase waits for the whole animation, since it closes a loop.
            handler.sendEmptyMessageDelayed(ANIM_BUTTON, animation.getDuration());
            break;

          default:
        }
      }
    });
  }

  /**
   * 播放点击动画
   */
  public void playClick() {
    animType = ANIM_CLICK;
    lottieView.setAnimation("anim_guide/anim_click.json");
    lottieView.playAnimation();
  }

  /**
   * 播放滑动动画
   */
  public void playScroll() {
    animType = ANIM_SLIDE;
    lottieView.setAnimation("anim_guide/anim_scroll.json");
    lottieView.playAnimation();
  }

  /**
   * 播放蓝色按钮动画
   */
  public void playBlueButton() {
    animType = ANIM_BUTTON;
    lottieView.setAnimation("anim_guide/anim_click_blue_button.json");
    lottieView.playAnimation();
  }

  /**
   * 播放绿色按钮动画
   */
  public void playGreenButton() {
    animType = ANIM_BUTTON;
    lottieView.setAnimation("anim_guide/anim_click_green_button.json");
    lottieView.playAnimation();
  }

  /**
   * 取消动画
   */
  public void cancelAnimation() {
    // Also removes pending phase messages, so a cancelled gesture never triggers the callback.
    lottieView.cancelAnimation();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelAnimation();
    lottieView.removeAllUpdateListeners();
    lottieView.removeAllAnimatorListeners();
    lottieView.removeAllLottieOnCompositionLoadedListener();
  }

  public void setAnimCallBack(AnimCallback callBack) {
    this.callbackRef = new WeakReference<>(callBack);
  }
}
