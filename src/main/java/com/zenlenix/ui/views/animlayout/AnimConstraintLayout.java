/*
 * Turns per-child XML animation attributes into property animations, and lets callers start or
 * cancel them by child id. When XML children are inflated, generateLayoutParams goes through a to
 * build AnimLayoutParams, which reads duration, play count, interpolator, pivots and
 * comma-separated value lists from the AnimItemLayout styleable. addView then validates those
 * params and builds one AnimatorSet per qualifying child that plays every configured property at
 * once. It stores the set in animatorSets under the child's id. startAnimators and cancelAnimator
 * act on that shared map, and an optional ItemAnimatorListener receives each set's lifecycle
 * events tagged with the child id. Detaching from the window cancels everything and empties the
 * map; most methods first offer the call to PatchProxy and return its result instead when it
 * reports isSupported.
 */
package com.zenlenix.ui.views.animlayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miletix.filesgo.baselib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * desc： 根据配置自动处理动画的ConstraintLayout
 */
public class AnimConstraintLayout extends ConstraintLayout implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Static hook passed into every PatchProxy.proxy call below; when the proxy reports
     * isSupported, the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 当前该控件中所用到的动画
    private SparseArray<AnimatorSet> animatorSets = new SparseArray<>();
    /**
     * Optional, and read at event time by each callback, so a listener set after addView still
     * gets events and a null listener simply drops them.
     */
    private ItemAnimatorListener itemAnimatorListener;

    /**
     * The only constructor takes attributes, so the layout is meant to be created by XML inflation
     * or with an AttributeSet in hand.
     */
    public AnimConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Building AnimLayoutParams parses the animation attributes immediately, so a malformed value
     * list throws IllegalArgumentException here, during inflation.
     */
    public ConstraintLayout.LayoutParams a(AttributeSet attrs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 18356, new Class[]{AttributeSet.class}, ConstraintLayout.LayoutParams.class);
        if (proxy.isSupported) {
            return (ConstraintLayout.LayoutParams) proxy.result;
        }
        return new AnimLayoutParams(getContext(), attrs);
    }

    @Override
    public ConstraintLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflation calls this for each child declared in XML, which is how children reach addView
        // with AnimLayoutParams; children added in code with ordinary params never get an
        // animation set.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 18371, new Class[]{AttributeSet.class}, ViewGroup.LayoutParams.class);
        if (proxy.isSupported) {
            return (ConstraintLayout.LayoutParams) proxy.result;
        }
        return a(attrs);
    }


    /**
     * Builds one AnimatorSet for each child that declares animation attributes, then hands the
     * child to the superclass. Children whose params are not AnimLayoutParams, or that lack
     * valid animation settings, are added without a set.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, 18357, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // 添加view的时候，解析动画属性设置
        AnimLayoutParams animLayoutParams = params instanceof AnimLayoutParams ? (AnimLayoutParams) params : null;
        // When this check fails the child gets no map entry, so startAnimators skips it and
        // cancelAnimator returns false for its id.
        if (animLayoutParams != null && isValidAnimation(animLayoutParams)) {
            // 具有动画效果的情况下，进行view的动画属性设置
            AnimatorSet set = new AnimatorSet();
            AnimatorSet.Builder builder = null;
            // The child is measured with unspecified constraints when it is added, before any
            // layout pass, so its measured size is its unconstrained desired size; that size is
            // used only to convert the fractional pivots into pixels.
            int specWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(specWidth, specHeight);
            int childHeight = child.getMeasuredHeight();
            // Worked example: measured width 200 with the default pivotX 0.5 gives a pivot of 100,
            // the horizontal centre; pivotX 1.0 would pivot on the right edge.
            child.setPivotX(animLayoutParams.pivotX * child.getMeasuredWidth());
            child.setPivotY(animLayoutParams.pivotY * childHeight);
            if (hasTranslationX(animLayoutParams)) {
                // ofFloat animates through every parsed value in order, so "0,100,0" moves right
                // by 100 and back; the first value is the start, not the view's current
                // translation.
                ObjectAnimator translationXAnimatorAnim = ObjectAnimator.ofFloat(child,
                        "translationX", animLayoutParams.translationX);
                // animCount is the total number of plays, while a repeat count is extra plays. For
                // example, animCount 3 becomes repeat 2 and plays three times, and animCount -1
                // passes through as -1, which is ValueAnimator.INFINITE. No other values reach
                // here because isValidAnimation rejected them.
                translationXAnimatorAnim.setRepeatCount(animLayoutParams.animCount > 0 ? animLayoutParams.animCount - 1 : animLayoutParams.animCount);
                // The first configured property anchors the builder through play; every later
                // property joins with with(), so all of them start together.
                builder = set.play(translationXAnimatorAnim);
            }

            if (hasTranslationY(animLayoutParams)) {
                ObjectAnimator translationYAnimatorAnim = ObjectAnimator.ofFloat(child,
                        "translationY", animLayoutParams.translationY);
                translationYAnimatorAnim.setRepeatCount(animLayoutParams.animCount > 0 ? animLayoutParams.animCount - 1 : animLayoutParams.animCount);
                // A null builder means no earlier property was configured, and play must come
                // first because with() can only attach to an existing anchor.
                if (builder == null) {
                    builder = set.play(translationYAnimatorAnim);
                } else {
                    builder.with(translationYAnimatorAnim);
                }
            }

            if (hasScaleX(animLayoutParams)) {
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(child, "scaleX", animLayoutParams.scaleX);
                scaleXAnim.setRepeatCount(animLayoutParams.animCount > 0 ? animLayoutParams.animCount - 1 : animLayoutParams.animCount);
                if (builder == null) {
                    builder = set.play(scaleXAnim);
                } else {
                    builder.with(scaleXAnim);
                }
            }

            if (hasScaleY(animLayoutParams)) {
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(child, "scaleY", animLayoutParams.scaleY);
                scaleXAnim.setRepeatCount(animLayoutParams.animCount > 0 ? animLayoutParams.animCount - 1 : animLayoutParams.animCount);
                if (builder == null) {
                    builder = set.play(scaleXAnim);
                } else {
                    builder.with(scaleXAnim);
                }
            }

            if (hasRotation(animLayoutParams)) {
                ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(child, "rotation", animLayoutParams.rotation);
                rotationAnim.setRepeatCount(animLayoutParams.animCount > 0 ? animLayoutParams.animCount - 1 : animLayoutParams.animCount);
                if (builder == null) {
                    builder = set.play(rotationAnim);
                } else {
                    builder.with(rotationAnim);
                }
            }

            if (hasAlpha(animLayoutParams)) {
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(child, "alpha", animLayoutParams.alpha);
                alphaAnim.setRepeatCount(animLayoutParams.animCount > 0 ? animLayoutParams.animCount - 1 : animLayoutParams.animCount);
                if (builder == null) {
                    builder = set.play(alphaAnim);
                } else {
                    builder.with(alphaAnim);
                }
            }

            // AnimatorSet.setDuration and setInterpolator apply to each child animator, so all
            // properties share this length and easing curve.
            set.setDuration(animLayoutParams.duration);
            set.setInterpolator(animLayoutParams.interpolator);
            // The child's id is captured now. Each callback then forwards the event and that id to
            // itemAnimatorListener, so changing the view's id later does not change what is
            // reported.
            set.addListener(new AnimListenerAdapter(child.getId()) {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 18857, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationStart(animation);
                    if (itemAnimatorListener != null) {
                        itemAnimatorListener.onItemStart(getViewId(), animation);
                    }
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 18858, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationPause(animation);
                    if (itemAnimatorListener != null) {
                        itemAnimatorListener.onItemPause(getViewId(), animation);
                    }
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 18859, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationResume(animation);
                    if (itemAnimatorListener != null) {
                        itemAnimatorListener.onItemResume(getViewId(), animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 18860, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationCancel(animation);
                    if (itemAnimatorListener != null) {
                        itemAnimatorListener.onItemCancel(getViewId(), animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 18861, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    if (itemAnimatorListener != null) {
                        itemAnimatorListener.onItemEnd(getViewId(), animation);
                    }
                }
            });

            // Stored only after the listener is attached, so every set in the map reports its
            // events.
            animatorSets.put(child.getId(), set);
        }

        // The superclass add runs for every child, animated or not, and only after the child has
        // been measured and its set built.
        super.addView(child, index, params);
    }

    /**
     * 判断是否拥有动画属性
     */
    private boolean isValidAnimation(AnimLayoutParams animLayoutParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animLayoutParams}, this, changeQuickRedirect, false, 18358, new Class[]{AnimLayoutParams.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A zero or negative duration disables the child, including a value explicitly set to 0 in
        // XML.
        if (animLayoutParams.duration <= 0) {
            return false;
        }

        // 当动画次数为0的时候表示不执行任何动画
        if (animLayoutParams.animCount == 0) {
            return false;
        }
        // 当动画次数为-1的时候表示无限循环
        if (animLayoutParams.animCount < -1) {
            return false;
        }
        // Valid play counts are therefore -1 or at least 1, and at least one property list must
        // also exist. For example, duration 500 and animCount 2 with no value lists gives false.
        return hasTranslationX(animLayoutParams) || hasTranslationY(animLayoutParams) || hasScaleX(animLayoutParams) || hasScaleY(animLayoutParams) || hasRotation(animLayoutParams) || hasAlpha(animLayoutParams);
    }


    /**
     * 当前View是否拥有X轴移动属性
     */
    private boolean hasTranslationX(AnimLayoutParams animParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animParams}, this, changeQuickRedirect, false, 18359, new Class[]{AnimLayoutParams.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // parseFloatArray yields either null or an array of two or more values, so this length
        // check in practice tests for non-null; the same holds for each has method below.
        return animParams.translationX != null && animParams.translationX.length > 0;
    }

    /**
     * 当前View是否拥有Y轴移动属性
     */
    private boolean hasTranslationY(AnimLayoutParams animParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animParams}, this, changeQuickRedirect, false, 18360, new Class[]{AnimLayoutParams.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return animParams.translationY != null && animParams.translationY.length > 0;
    }


    /**
     * 当前View是否拥有X轴缩放属性
     */
    private boolean hasScaleX(AnimLayoutParams animParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animParams}, this, changeQuickRedirect, false, 18361, new Class[]{AnimLayoutParams.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return animParams.scaleX != null && animParams.scaleX.length > 0;
    }

    /**
     * 当前View是否拥有Y轴缩放属性
     */
    private boolean hasScaleY(AnimLayoutParams animParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animParams}, this, changeQuickRedirect, false, 18362, new Class[]{AnimLayoutParams.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return animParams.scaleY != null && animParams.scaleY.length > 0;
    }

    /**
     * 当前View是否拥有旋转属性
     */
    private boolean hasRotation(AnimLayoutParams animParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animParams}, this, changeQuickRedirect, false, 18363, new Class[]{AnimLayoutParams.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return animParams.rotation != null && animParams.rotation.length > 0;
    }

    /**
     * 当前View是否拥有透明度属性
     */
    private boolean hasAlpha(AnimLayoutParams animParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animParams}, this, changeQuickRedirect, false, 18364, new Class[]{AnimLayoutParams.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return animParams.alpha != null && animParams.alpha.length > 0;
    }

    /**
     * Replaces any previous listener rather than adding one. Because detach clears it, it must be
     * set again after the view is reattached.
     */
    public void setItemAnimatorListener(ItemAnimatorListener itemAnimatorListener) {
        this.itemAnimatorListener = itemAnimatorListener;
    }

    /**
     * 开启动画，调用后当前{@code AnimConstraintLayout}内的所有设定了{@code AnimLayoutParams}属性的View都会执行对应的动画
     */
    public void startAnimators() {
        // Starts each stored set as one group per child, and all groups are started in the same
        // pass. Children added after this call are not started until it runs again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18367, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < animatorSets.size(); i++) {
            int viewId = animatorSets.keyAt(i);
            // Reads the set by key rather than with valueAt, so a key without a value is skipped.
            if (animatorSets.get(viewId) != null) {
                animatorSets.get(viewId).start();
            }
        }
    }

    /**
     * 根据View的id取消相应的动画
     *
     * @param viewId View的id
     * @return false 说明当前View没有对应的动画
     */
    public boolean cancelAnimator(int viewId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, 18369, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Returns true whenever a set exists, whether or not it was started. Cancelling a running
        // set fires onAnimationCancel and then onAnimationEnd, which reach itemAnimatorListener as
        // onItemCancel and onItemEnd.
        AnimatorSet animatorSet = animatorSets.get(viewId);
        if (animatorSet != null) {
            animatorSet.cancel();
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18370, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();

        // view卸载的时候，将所有的动画取消，同时移除所有的监听器
        for (int i = 0; i < animatorSets.size(); i++) {
            // Cancel runs before the listeners are removed, so a running set still reports cancel
            // and end to itemAnimatorListener first. The key is read again after cancel because
            // cancelAnimator looks up the same entry.
            if (cancelAnimator(animatorSets.keyAt(i))) {
                // 移除动画的全部监听器
                animatorSets.get(animatorSets.keyAt(i)).removeAllListeners();
            }
        }
        itemAnimatorListener = null;
        // After this the map is empty and addView is not called again on reattach, so
        // startAnimators does nothing until new children are added.
        animatorSets.clear();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }


    /**
     * Callbacks come from the listener added in addView. The id argument is the child's id at the
     * time it was added, and pause and resume fire only when code outside this class pauses or
     * resumes a set.
     */
    public interface ItemAnimatorListener {
        /**
         * item动画启动时执行
         *
         * @param layoutItemId 控制该动画的ViewId
         */
        void onItemStart(int layoutItemId, Animator animation);

        /**
         * item动画暂停时执行
         *
         * @param layoutItemId 控制该动画的ViewId
         */
        void onItemPause(int layoutItemId, Animator animation);

        /**
         * item动画恢复时执行
         *
         * @param layoutItemId 控制该动画的ViewId
         */
        void onItemResume(int layoutItemId, Animator animation);

        /**
         * item动画取消时执行
         *
         * @param layoutItemId 控制该动画的ViewId
         */
        void onItemCancel(int layoutItemId, Animator animation);

        /**
         * item动画结束时执行
         *
         * @param layoutItemId 控制该动画的ViewId
         */
        void onItemEnd(int layoutItemId, Animator animation);
    }


    /**
     * 布局参数
     */
    public static class AnimLayoutParams extends ConstraintLayout.LayoutParams {
        /**
         * Separate static hook for the params class, used by its own PatchProxy calls.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 动画的总时长
         */
        private int duration;
        /**
         * 动画播放的次数
         */
        private int animCount;
        /**
         * Built once in the constructor from an integer attribute and shared by all of this
         * child's animations through the set.
         */
        private Interpolator interpolator;
        /**
         * 对应平移动画的X轴属性，由于每个动画可能存在多个属性，所以使用数组
         */
        private float[] translationX;
        /**
         * 对应平移动画的Y轴属性，由于每个动画可能存在多个属性，所以使用数组
         */
        private float[] translationY;
        /**
         * 对应缩放动画的X轴属性，由于每个动画可能存在多个属性，所以使用数组
         */
        private float[] scaleX;
        /**
         * 对应缩放动画的Y轴属性，由于每个动画可能存在多个属性，所以使用数组
         */
        private float[] scaleY;
        /**
         * View的中心点在X轴上的位置
         */
        private float pivotX;
        /**
         * View的中心点在Y轴上的位置
         */
        private float pivotY;
        /**
         * 对应旋转动画的旋转属性，由于每个动画可能存在多个属性，所以使用数组
         */
        private float[] rotation;
        /**
         * 对应透明度动画属性，由于每个动画可能存在多个属性，所以使用数组
         */
        private float[] alpha;

        /**
         * Defaults when attributes are absent: duration 1000 ms, animCount 1 (play once),
         * interpolator 0 (linear), pivots 0.5, and null value lists, which mean that property is
         * not animated.
         */
        AnimLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.AnimItemLayout);
            duration = typedArray.getInt(R.styleable.AnimItemLayout_duration, 1000);
            animCount = typedArray.getInt(R.styleable.AnimItemLayout_animCount, 1);
            int interpolatorPosition = typedArray.getInt(R.styleable.AnimItemLayout_interpolator, 0);
            interpolator = createInterpolator(interpolatorPosition);
            translationX = parseFloatArray(typedArray.getString(R.styleable.AnimItemLayout_translationX));
            translationY = parseFloatArray(typedArray.getString(R.styleable.AnimItemLayout_translationY));
            scaleX = parseFloatArray(typedArray.getString(R.styleable.AnimItemLayout_scaleX));
            scaleY = parseFloatArray(typedArray.getString(R.styleable.AnimItemLayout_scaleY));
            // With base and pbase both 1, getFraction returns the fraction itself for both "50%"
            // and "50%p", so the pivot is a 0 to 1 share of the child's size; a missing value
            // gives 0.5, the centre.
            pivotX = typedArray.getFraction(R.styleable.AnimItemLayout_pivotX, 1, 1, 0.5f);
            pivotY = typedArray.getFraction(R.styleable.AnimItemLayout_pivotY, 1, 1, 0.5f);
            rotation = parseFloatArray(typedArray.getString(R.styleable.AnimItemLayout_rotation));
            alpha = parseFloatArray(typedArray.getString(R.styleable.AnimItemLayout_anim_alpha));
            // Recycled only after the last read; the TypedArray must not be used after this.
            typedArray.recycle();
        }


        /**
         * 根据传值，不同的插补器
         *
         * @param interpolatorId 插补器类型id
         */
        private Interpolator createInterpolator(int interpolatorId) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(interpolatorId)}, this, changeQuickRedirect, false, 18186, new Class[]{Integer.TYPE}, Interpolator.class);
            if (proxy.isSupported) {
                return (Interpolator) proxy.result;
            }
            // Any id outside 1 to 3, including the default 0, gives a linear interpolator.
            switch (interpolatorId) {
                // 加速减速插补器
                case 1:
                    return new AccelerateDecelerateInterpolator();
                // 加速插补器
                case 2:
                    return new AccelerateInterpolator();
                // 减速插补器
                case 3:
                    return new DecelerateInterpolator();
                // 默认为线性插补器
                default:
                    return new LinearInterpolator();
            }
        }

        /**
         * 解析数组类型变量
         */
        private float[] parseFloatArray(String values) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 18187, new Class[]{String.class}, float[].class);
            if (proxy.isSupported) {
                return (float[]) proxy.result;
            }
            // Stays null for a null or empty string, which the has methods read as "property not
            // set".
            float[] valueArray = null;
            if (!TextUtils.isEmpty(values)) {
                // Items are trimmed before parsing, so "1, 0.5,1" gives [1.0, 0.5, 1.0].
                // String.split drops trailing empty items, so "1,2," still yields two values.
                String[] targetValues = values.split(",");
                // A single value such as "1" throws, so each property needs a start value and at
                // least one more; the exception leaves the constructor and fails inflation.
                if (targetValues.length > 1) {
                    // 数组属性长度至少大于1
                    valueArray = new float[targetValues.length];
                    for (int i = 0; i < targetValues.length; i++) {
                        try {
                            // A blank inner item, as in "1,,2", parses as "" and raises
                            // NumberFormatException, which is turned into
                            // IllegalArgumentException.
                            valueArray[i] = Float.valueOf(targetValues[i].trim());
                        } catch (NumberFormatException e) {
                            throw new IllegalArgumentException("动画属性参数解析失败");
                        }
                    }
                } else {
                    throw new IllegalArgumentException("动画属性参数错误");
                }
            }
            return valueArray;
        }

    }


}
