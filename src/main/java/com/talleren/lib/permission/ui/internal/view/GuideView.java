/*
 * Runs a looping permission guide animation made of a hand animation plus two animator sets that
 * slide the guide's items. bindInfo fills in the texts, stores guideType, resets the layout
 * through prepareGuide and posts the first handler message two seconds later. Each GuideHandler
 * message advances loopCount, resets the layout and starts the hand animation matching guideType.
 * HandAnimView then reports phases back through onPhaseChanged: a click starts slideAnimSet and a
 * slide starts itemAnimSet, and each set's end starts the next hand animation. A button phase
 * schedules the next loop, so the cycle repeats until the limit read from the config is reached.
 */
package com.talleren.lib.permission.ui.internal.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.GuideConfig;
import com.talleren.lib.permission.ui.GuideItem;
import com.talleren.lib.permission.ui.PermissionGuideManager;
import com.talleren.lib.permission.ui.R;

public class GuideView extends FrameLayout implements HandAnimView.AnimCallback {
  private ConstraintLayout animContainer;
  private HandAnimView handAnimView;
  private AnimatorSet slideAnimSet;
  private AnimatorSet itemAnimSet;
  private GuideHandler handler;
  private GuideClickType guideType;
  /**
   * Number of loops the handler has started, compared against the configured limit after each
   * button phase.
   */
  private int loopCount = 0;
  /**
   * Keeps the first prepareGuide call from repositioning children, since no animation has moved
   * them yet.
   */
  private boolean firstRun = true;

  public GuideView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    View rootView =
      inflate(context, R.layout.permission_ui_view_guide_permission, this);
    GradientDrawable drawable = (GradientDrawable)rootView.findViewById(R.id.cl_guide_layout).getBackground();
    drawable.setColor(PermissionGuideManager.getConfig().getMainColor());
    animContainer = (ConstraintLayout) rootView.findViewById(R.id.anim_bg);
    handAnimView = findViewById(R.id.lottie_layout);
    handAnimView.setAnimCallBack(this);
    handler = new GuideHandler(this);
  }

  /**
   * Hides every child of animContainer except the hand view and the ids passed in, so a call with
   * no ids hides all items and a repeated id has no extra effect.
   */
  private void setItemViewVisibility(int... viewIds) {
    for (int i = 0; i < animContainer.getChildCount(); i++) {
      View v = animContainer.getChildAt(i);
      if (v.getId() != R.id.lottie_layout) {
        // show only the children whose ids were passed in
        boolean shown = false;
        if (viewIds != null) {
          for (int id : viewIds) {
            if (id == v.getId()) {
              shown = true;
              break;
            }
          }
        }
        if (shown) {
          v.setVisibility(VISIBLE);
        } else {
          v.setVisibility(GONE);
        }
      }
    }
  }

  public void prepareGuide() {
    // Puts each item back at its start margin horizontally and at the top vertically, undoing the
    // translations the slide and item sets left behind in the previous loop.
    if (!firstRun) {
      for (int i = 0; i < animContainer.getChildCount(); i++) {
        View v = animContainer.getChildAt(i);
        if (v.getId() != R.id.lottie_layout) {
          v.setX(((ConstraintLayout.LayoutParams)v.getLayoutParams()).getMarginStart());
          v.setY(0);
        }
      }
    }
    firstRun = false;
    if (guideType == null) {
      return;
    }
    if (guideType == GuideClickType.TURN_PAGE_CLICK_APP || guideType == GuideClickType.TURN_PAGE_CLICK_PERMISSION) {
      setItemViewVisibility(R.id.tv_permission_manager);
    } else if (guideType == GuideClickType.CLICK) {
      setItemViewVisibility(R.id.ll_permission_item_layout);
    } else {
      setItemViewVisibility(R.id.view_placeholder_img);
    }
    // This also clears pending handler messages, so callers must post the next loop's message
    // after this call, not before.
    stopAnimations();
  }

  @Override
  public void onPhaseChanged(int phase) {
    switch (phase) {
      case HandAnimView.ANIM_CLICK:
        // Click phase: the hand has tapped the entry, so the permission-manager text slides out
        // while the placeholder slides in.
        if (slideAnimSet != null) {
          slideAnimSet.start();
        }
        break;
      case HandAnimView.ANIM_SLIDE:
        if (itemAnimSet != null) {
          itemAnimSet.start();
        }
        break;
      case HandAnimView.ANIM_BUTTON:
        // Button phase ends a loop, and the next one is posted two seconds later only while the
        // value read from the config is -1 (no limit) or still above loopCount.
        if(handler != null ) {
          int maxTipCount = PermissionGuideManager.getConfig().getTipColor();
          if (maxTipCount == -1 || maxTipCount > loopCount) {
            handler.sendEmptyMessageDelayed(1, 2000);
          }
        }
        break;
      default:
    }
  }

  /**
   * Must be called before the guide can run, since guideType stays null until then and
   * prepareGuide returns early without it.
   */
  public void bindInfo(GuideItem guideItem) {
    ((TextView)findViewById(R.id.tv_title)).setText(guideItem.getTitle());
    ((TextView)findViewById(R.id.tv_sub_title)).setText(guideItem.getSummary());
    ((TextView)findViewById(R.id.tv_permission_manager)).setText(guideItem.getSubtitle());
    ((TextView)findViewById(R.id.tv_content)).setText((guideItem.getClickType() == GuideClickType.SCROLL_CLICK_APP ||
        guideItem.getClickType() == GuideClickType.TURN_PAGE_CLICK_APP) ? PermissionGuideManager.getConfig().getTitle() : guideItem.getButtonText());
    // Only the app-oriented click types show the configured icon, matching the configured title
    // used for tv_content above.
    if ((guideItem.getClickType() == GuideClickType.SCROLL_CLICK_APP ||
        guideItem.getClickType() == GuideClickType.TURN_PAGE_CLICK_APP)) {
      ImageView ivIcon = (ImageView)findViewById(R.id.iv_icon);
      ivIcon.setImageResource(PermissionGuideManager.getConfig().getIconResId());
      ivIcon.setVisibility(VISIBLE);
    }
    guideType = guideItem.getClickType();
    prepareGuide();
    // Posted after prepareGuide, because that call clears the handler queue and would drop the
    // message.
    handler.sendEmptyMessageDelayed(1, 2000);
  }

  /**
   * 停止动画
   */
  public void stopAnimations() {
    if(handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (slideAnimSet != null) {
      slideAnimSet.cancel();
    }
    if (itemAnimSet != null) {
      itemAnimSet.cancel();
    }

    if (handAnimView != null) {
      handAnimView.cancelAnimation();
    }
  }

  /**
   * Unlike stopAnimations, this also drops listeners and references, so the view can't be animated
   * afterwards.
   */
  public void release() {
    stopAnimations();
    if (slideAnimSet != null) {
      slideAnimSet.removeAllListeners();
      slideAnimSet = null;
    }
    if (itemAnimSet != null) {
      itemAnimSet.removeAllListeners();
      itemAnimSet = null;
    }
    if (handAnimView != null) {
      handAnimView.setAnimCallBack(null);
      handAnimView = null;
    }
    animContainer = null;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clears pending messages and animations so no loop keeps running once the view leaves the
    // window.
    stopAnimations();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The animator sets are built once, on the first measure, because their travel distances need
    // the container's measured size; later size changes don't rebuild them.
    if (slideAnimSet == null) {
      int slideLength = animContainer.getMeasuredWidth();
      slideAnimSet = new AnimatorSet();
      slideAnimSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          setItemViewVisibility(R.id.tv_permission_manager,R.id.view_placeholder_img);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // Once the horizontal slide finishes, the hand performs the scroll gesture.
          handAnimView.playScroll();
        }
      });
      slideAnimSet.setDuration(1410);
      // For a measured width of 1000 px, tv_permission_manager moves from 0 to -1000 while the
      // placeholder moves from 1000 to 0, both over 1410 ms.
      slideAnimSet.play(ObjectAnimator.ofFloat(animContainer.findViewById(R.id.tv_permission_manager),
          "translationX", 0, -slideLength))
          .with(ObjectAnimator.ofFloat(animContainer.findViewById(R.id.view_placeholder_img),
              "translationX", slideLength, 0));
    }
    if (itemAnimSet == null) {
      int slideLength = animContainer.getMeasuredHeight();
      itemAnimSet = new AnimatorSet();
      itemAnimSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          setItemViewVisibility(R.id.view_placeholder_img, R.id.ll_permission_item_layout);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          if (PermissionGuideManager.getConfig().getTheme() == GuideConfig.GuideTheme.BLUE) {
            handAnimView.playBlueButton();
          } else {
            handAnimView.playGreenButton();
          }
        }
      });
      itemAnimSet.setDuration(1000);
      // Same swap vertically: with a measured height of 600 px, the placeholder rises from 0 to
      // -600 while the permission item rises from 600 to 0 over 1000 ms.
      itemAnimSet.play(ObjectAnimator.ofFloat(animContainer.findViewById(R.id.view_placeholder_img),
          "translationY", 0, -slideLength))
          .with(ObjectAnimator.ofFloat(animContainer.findViewById(R.id.ll_permission_item_layout),
              "translationY", slideLength, 0));
    }
  }

  public static final class GuideHandler extends Handler {
    public GuideView guideView;

    GuideHandler(GuideView view) {
      guideView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Each message starts one loop: count it, reset the layout, then pick the hand animation
      // that opens the sequence for this guide type.
      guideView.loopCount++;
      guideView.prepareGuide();
      if (guideView.guideType == GuideClickType.TURN_PAGE_CLICK_APP
        || guideView.guideType == GuideClickType.TURN_PAGE_CLICK_PERMISSION) {
        guideView.handAnimView.playClick();
      } else if (guideView.guideType == GuideClickType.SCROLL_CLICK_APP
        || guideView.guideType == GuideClickType.SCROLL_CLICK_PERMISSION) {
        guideView.handAnimView.playScroll();
      } else {
        if (PermissionGuideManager.getConfig().getTheme() == GuideConfig.GuideTheme.BLUE) {
          guideView.handAnimView.playBlueButton();
        } else {
          guideView.handAnimView.playGreenButton();
        }
      }
    }
  }
}
