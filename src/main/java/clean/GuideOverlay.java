/*
 * Shows a floating permission guide in two overlay windows that share one WindowManager: a main
 * panel holding a GuideView and a close button, and a small icon window inflated on the first
 * close. Tapping close runs closeAnimator, which shrinks and fades the GuideView toward its pivot,
 * adds or restores the icon window, and finally collapses the main window to 0x0. Tapping the icon
 * runs openAnimator, which restores the main window, grows the GuideView back, fades the icon out,
 * then collapses the icon window and rebinds the item. The animating flag keeps the two paths from
 * overlapping, onGlobalLayout places the scaling pivot once, and dismiss tears everything down.
 */
package clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.RomChecker;
import com.talleren.lib.permission.ui.GuideItem;
import com.talleren.lib.permission.ui.PermissionGuideManager;
import com.talleren.lib.permission.ui.R;
import com.talleren.lib.permission.ui.internal.view.GuideView;

/**
 * onClick branches only on iv_close and iv_guide_icon; a click from any other view does nothing.
 */
public final class GuideOverlay implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Hook consulted by every PatchProxy call in this class, including those in the anonymous
     * listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True from an animator's start until its end or cancel; onClick ignores every tap while it is
     * set.
     */
    boolean animating;
    /**
     * Created lazily on the first close tap and reused afterwards, so its listeners are attached
     * only once.
     */
    private ValueAnimator closeAnimator;
    /**
     * Main window layout whose size toggles between MATCH_PARENT by WRAP_CONTENT when shown and
     * 0x0 when collapsed, so mainView stays attached while hidden.
     */
    WindowManager.LayoutParams mainParams;
    View mainView;
    /**
     * Non-null once the icon has been tapped at least once; the close update listener relies on
     * that to decide whether to fade the icon back in.
     */
    ValueAnimator openAnimator;
    GuideItem permissionItem;
    WindowManager windowManager;
    /**
     * Built as a copy of mainParams, so it shares the window type, flags and bottom-end gravity,
     * and the icon sits in the same corner as the panel.
     */
    WindowManager.LayoutParams iconParams;
    View iconView;
    GuideView guideView;
    Handler handler;

    /**
     * Main-thread handler that restores a view's scale and alpha to 1 when a message with what
     * 1001 carries that view as obj.
     */
    public static final class ViewResetHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ViewResetHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4477, new Class[]{Message.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
            super.handleMessage(message);
            // Any other code, or an obj that is not a View, gets only the default handling.
            if (message.what == 1001 && (message.obj instanceof View)) {
                View view = (View) message.obj;
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
            }
        }
    }

    /**
     * Converts 22.5dp to pixels rounding half up: at density 3.0 this gives 67.5 + 0.5 = 68px, at
     * density 2.0 it gives 45.5, truncated to 45px.
     */
    private static int getIconRadius() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4557, new Class[0], Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : (int) ((AppContextHolder.getContext().getResources().getDisplayMetrics().density * 22.5f) + 0.5f);
    }

    public GuideOverlay() {
        this.mainParams = new WindowManager.LayoutParams();
        // Overlay type: application overlay on O+, toast on some older ROMs, system alert otherwise
        int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N || !RomChecker.supportsToastOverlayBeforeN())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (RomChecker.supportsToastOverlay() || RomChecker.supportsToastOverlayBeforeN())) {
                windowType = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        this.mainParams.type = windowType;
        this.mainParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so the app underneath keeps key input; not touch-modal, so touches
        // outside the overlay pass to windows behind it; and the screen stays on while it is
        // shown.
        this.mainParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Anchors both windows to the bottom-end corner, the same corner onGlobalLayout uses for
        // the scaling pivot.
        this.mainParams.gravity = Gravity.BOTTOM | Gravity.END;
        this.mainParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE;
        this.mainParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.mainParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.iconParams = new WindowManager.LayoutParams();
        // copyFrom runs before the size is overridden, so the icon window differs from the main
        // window only in width and height.
        this.iconParams.copyFrom(this.mainParams);
        this.iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.handler = new ViewResetHandler();
        // AppContextHolder must hold a context when the overlay is constructed.
        this.windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Order matters: animations are stopped and animators cancelled while both windows are still
     * attached, because ValueAnimator.cancel also delivers onAnimationEnd and closeAnimator's end
     * handler calls updateViewLayout on mainView. Only then are the windows removed, pending
     * messages dropped and references cleared; afterwards mainParams and windowManager are null,
     * so onClick must not run again unless they are reassigned.
     */
    public final void dismiss() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4558, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        if (this.guideView != null) {
            this.guideView.stopAnimations();
        }
        if (this.closeAnimator != null) {
            this.closeAnimator.cancel();
        }
        if (this.openAnimator != null) {
            this.openAnimator.cancel();
        }
        // getParent is non-null only while the view is attached to a window, and removing a view
        // that is not attached makes WindowManager throw.
        if (this.mainView != null && this.mainView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.mainView);
        }
        if (this.iconView != null && this.iconView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.iconView);
        }
        if (this.handler != null) {
            // A null token removes every pending callback and message, including any queued reset
            // for a view that is about to be dropped.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.mainView != null) {
            // Unhooks the close button from this overlay and releases the GuideView before the
            // panel reference is dropped.
            this.mainView.findViewById(R.id.iv_close).setOnClickListener(null);
            ((GuideView) this.mainView.findViewById(R.id.gv_guide_layout)).release();
            this.mainView = null;
        }
        if (this.iconView != null) {
            this.iconView = null;
        }
        this.permissionItem = null;
        this.mainParams = null;
        this.windowManager = null;
    }

    @Override 
    public final void onClick(View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4559, new Class[]{View.class}, Void.TYPE);
        // Taps that arrive during an animation are discarded, not queued.
        if (patchProxyResult.isSupported || this.animating) {
            return;
        }
        if (view.getId() == R.id.iv_close) {
            if (this.closeAnimator == null) {
                // Animates a value from 1 to 0 over 600 ms at constant speed; the listeners below
                // map it onto the views.
                this.closeAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
                this.closeAnimator.setDuration(600L);
                this.closeAnimator.setInterpolator(new LinearInterpolator());
                this.closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 4474, new Class[]{ValueAnimator.class}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        // At value 0.25 the GuideView is at a quarter of its scale and alpha, and
                        // the icon, if an open has run before, is at alpha 0.75.
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        guideView.setScaleX(floatValue);
                        guideView.setScaleY(floatValue);
                        guideView.setAlpha(floatValue);
                        // Only openAnimator lowers the icon's alpha, leaving it at 0 when it ends,
                        // so the icon needs fading back in only after an open has run; on the
                        // first close it keeps its inflated alpha.
                        if (openAnimator != null) {
                            iconView.setAlpha(1.0f - floatValue);
                        }
                    }
                });
                this.closeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Routes the one-argument callback into the two-argument one so the work
                        // runs once whichever overload the platform invokes; the two-argument
                        // override does not call super, so there is no loop.
                        onAnimationStart(animator, false);
                    }

                    @Override
                    public void onAnimationStart(Animator animator, boolean z) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{animator, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4471, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        animating = true;
                        // The icon is inflated only on the first close; its click listener points
                        // back at this overlay, so a tap on it reaches the open branch below.
                        if (iconView == null) {
                            iconView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.permission_ui_open_view_layout, null);
                            ImageView imageView = iconView.findViewById(R.id.iv_guide_icon);
                            imageView.setOnClickListener(GuideOverlay.this);
                            imageView.setImageResource(PermissionGuideManager.getConfig().getIconResId());
                        }
                        // Restores the icon window's size, because openAnimator's end shrank it to
                        // 0x0.
                        iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        // updateViewLayout is used for a view that is already attached and addView
                        // otherwise, since adding the same view twice would throw.
                        if (iconView.getParent() != null) {
                            windowManager.updateViewLayout(iconView, iconParams);
                        } else {
                            windowManager.addView(iconView, iconParams);
                        }
                        guideView.stopAnimations();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 4473, new Class[]{Animator.class}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        super.onAnimationCancel(animator);
                        // ValueAnimator.cancel also triggers onAnimationEnd, so after a cancel the
                        // main window still collapses.
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 4472, new Class[]{Animator.class}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        super.onAnimationEnd(animator);
                        animating = false;
                        // The main window is collapsed to 0x0 instead of being removed, so
                        // mainView stays attached for the next open.
                        mainParams.width = 0;
                        mainParams.height = 0;
                        windowManager.updateViewLayout(mainView, mainParams);
                    }
                });
            }
            this.closeAnimator.start();
        } else if (view.getId() == R.id.iv_guide_icon) {
            if (this.openAnimator == null) {
                // Same 600 ms linear value from 1 to 0 as the close path, but the update listener
                // inverts it for the GuideView.
                this.openAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
                this.openAnimator.setDuration(600L);
                this.openAnimator.setInterpolator(new LinearInterpolator());
                this.openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 4478, new Class[]{ValueAnimator.class}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        // At value 0.4 the GuideView is at scale and alpha 0.6 and the icon at
                        // alpha 0.4; at the end the GuideView is back to full size and the icon is
                        // invisible.
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        guideView.setScaleX(1.0f - floatValue);
                        guideView.setScaleY(1.0f - floatValue);
                        guideView.setAlpha(1.0f - floatValue);
                        iconView.setAlpha(floatValue);
                    }
                });
                this.openAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        onAnimationStart(animator, false);
                    }

                    @Override
                    public void onAnimationStart(Animator animator, boolean z) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{animator, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4468, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        animating = true;
                        // Restores the main window to full width and content height; addView
                        // covers a mainView that is not attached yet.
                        mainParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        mainParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        if (mainView.getParent() != null) {
                            windowManager.updateViewLayout(mainView, mainParams);
                        } else {
                            windowManager.addView(mainView, mainParams);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 4470, new Class[]{Animator.class}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        super.onAnimationCancel(animator);
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 4469, new Class[]{Animator.class}, Void.TYPE);
                        if (patchProxyResult2.isSupported) {
                            return;
                        }
                        super.onAnimationEnd(animator);
                        animating = false;
                        // Collapses the icon window to 0x0 rather than removing it, so the next
                        // close can restore it with updateViewLayout.
                        iconParams.width = 0;
                        iconParams.height = 0;
                        if (iconView.getParent() != null) {
                            windowManager.updateViewLayout(iconView, iconParams);
                        }
                        // Rebinds permissionItem once the panel is back at full size, after the
                        // close start had stopped the GuideView's animations.
                        guideView.bindInfo(permissionItem);
                    }
                });
            }
            this.openAnimator.start();
        }
    }

    /**
     * Runs once layout sizes are known and places the GuideView's pivot one icon radius in from
     * its bottom-end corner, so closing shrinks toward the icon's corner and opening grows out of
     * it; for example, a 1080x600 view with a 68px radius gets the pivot (1012, 532). mainView
     * must be set when this is called.
     */
    @Override 
    public final void onGlobalLayout() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4560, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        View guideLayout = this.mainView.findViewById(R.id.gv_guide_layout);
        guideLayout.setPivotX(guideLayout.getWidth() - getIconRadius());
        guideLayout.setPivotY(guideLayout.getHeight() - getIconRadius());
        ViewTreeObserver viewTreeObserver = this.mainView.getViewTreeObserver();
        // Removing the listener means the pivot is computed once per registration; later size
        // changes do not move it.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
    }
}
