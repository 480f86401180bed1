/*
 * Base holder for home-page cards that show a grid of file items and a clean-done animation. It
 * builds a CardAdapter over its own items list; subclasses clear and refill that list in bind and
 * then hand it back to the adapter. getFileList gives subclasses a sorted file list from a group,
 * and playDeleteAnimation plays a Lottie overlay sized to the card, then shrinks the target view
 * toward its lower-left corner and reveals a running cleaned total. The view work in
 * playDeleteAnimation is also posted to the UI thread through a Bolts task chain.
 */
package clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Task;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract  class MainBaseViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Shared with the adapter by reference from construction on, so subclasses mutate this same
     * list rather than replacing it.
     */
    public List<CardItem> items = new ArrayList<>();
    public CardAdapter adapter;
    /**
     * Only gates the debug log line in playDeleteAnimation.
     */
    private boolean debug = false;
    public Context context;


    public MainBaseViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        // The adapter is created once per holder and reused across binds; clicks inside the grid
        // go to a DefaultItemListener, not to this holder.
        adapter = new CardAdapter(context, items, new DefaultItemListener());

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);

    }

    /**
     * Returns null for a null group; otherwise it passes the group's own list to
     * FileListUtils.sortFiles and returns that same list object, not a copy, so the group sees
     * whatever order the sort leaves. A group with a null list also gives null.
     */
    public List<FileItem> getFileList(ActionTracker.FileGroup junkItem) {
        if (junkItem == null) {
            return null;
        }
        List<FileItem> fileList = junkItem.files;
        if (fileList != null) {
            FileListUtils.sortFiles(fileList);
        }

        return fileList;
    }

    /**
     * Callback that receives the card whose row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(CardItem data);
    }

    /**
     * Plays the clean-done animation for one card. Does nothing when any of the four required
     * views is null, or when deletedSize is 0 or less. cleanedTotalSizeTV may be null: the total is
     * then not shown. size is the running total shown once the card collapses.
     */
    public void playDeleteAnimation(long deletedSize, final LottieAnimationView deleteAnimator,
                                    final View root, final TextView deletedSizeTv,
                                    final View targetView, final int cardType, final TextView cleanedTotalSizeTV, final long size) {
        if (deleteAnimator == null || root == null || deletedSizeTv == null || targetView == null) {
            return;
        }
        if (debug){
            Log.d("MainBaseViewHolder", ": deleteAnimator" + cardType);
        }
        // The background task does no work and returns null; its purpose is the continuation
        // chained below, which is given Task.UI_THREAD_EXECUTOR so the view changes inside it run
        // on the main thread.
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        }).onSuccess(new TaskContinuation<String, Object>(){
            @Override
            public Object continueWith(Task<String> task) throws Exception {
                if (deletedSize > 0) {
                    String assetsFolder = "main_del_file";
                    // Picks the Lottie image folder by card type: 15 gives the apk set, 12 images,
                    // 13 audio and 11 video, while the listed file types and any unlisted value
                    // such as 7 keep the main_del_file default set just above.
                    switch (cardType) {
                        case 4:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            assetsFolder = "main_del_file";
                            break;
                        case 15:
                            assetsFolder = "main_del_apk";
                            break;
                        case 12:
                            assetsFolder = "main_del_img";
                            break;
                        case 13:
                            assetsFolder = "main_del_audio";
                            break;
                        case 11:
                            assetsFolder = "main_del_video";
                            break;
                    }
                    deleteAnimator.setImageAssetsFolder(assetsFolder);
                    // A repeat count of 0 plays the animation once, which is what allows
                    // onAnimationEnd to fire and start the collapse.
                    deleteAnimator.setRepeatCount(0);
                    // A reused holder keeps its animation view, so the last run's listener goes
                    // before this run's is added.
                    deleteAnimator.removeAllAnimatorListeners();
                    deleteAnimator.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (cleanedTotalSizeTV != null) {
                                // INVISIBLE rather than GONE keeps the total's space in the layout
                                // while the overlay plays.
                                cleanedTotalSizeTV.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            // A cancelled run skips the shrink: the target is hidden at once and
                            // the total is shown straight away.
                            targetView.setVisibility(View.GONE);
                            if (cleanedTotalSizeTV != null && size > 0) {
                                cleanedTotalSizeTV.setVisibility(View.VISIBLE);
                                String[] sizeStr = SizeFormatter.formatSizeParts(size);
                                // Joins the first two parts returned by formatSizeParts with no
                                // separator.
                                cleanedTotalSizeTV.setText(sizeStr[0] + sizeStr[1]);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (deleteAnimator != null) {

                                int targetViewHeight = targetView.getHeight();
                                // An unmeasured view reports a height of 0, so a fixed 463 px
                                // stands in to keep the pivot below inside the card.
                                if (targetViewHeight <= 0) {
                                    targetViewHeight = 463;
                                }
                                // Over 400 ms the target shrinks to 40% width and 8% height around
                                // a pivot at its left edge and 30 dp above its bottom. For a 600
                                // px view on a 3x screen, 30 dp is 90 px, so the pivot sits at y =
                                // 510 and the card collapses into a thin strip near the
                                // bottom-left.
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.4f);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.08f);

                                targetView.setPivotX(0);
                                targetView.setPivotY(targetViewHeight - DensityUtils.dp2px(context,30f));

                                final AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(scaleX, scaleY);
                                animatorSet.setDuration(400);

                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Scale is reset to 1 and the view hidden, so the next
                                        // time it is made visible it appears at full size.
                                        targetView.animate().scaleX(1).start();
                                        targetView.animate().scaleY(1).start();
                                        targetView.setVisibility(View.GONE);

                                        if (cleanedTotalSizeTV != null && size > 0) {
                                            cleanedTotalSizeTV.setVisibility(View.VISIBLE);
                                            String[] sizeStr = SizeFormatter.formatSizeParts(size);
                                            cleanedTotalSizeTV.setText(sizeStr[0] + sizeStr[1]);
                                        }
                                    }
                                });
                                animatorSet.start();

                            }
                        }
                    });
                    if (cleanedTotalSizeTV != null) {
                        // Starts out GONE; the start listener switches it to INVISIBLE and the end
                        // or cancel handler shows it.
                        cleanedTotalSizeTV.setVisibility(View.GONE);
                    }
                    targetView.setVisibility(View.VISIBLE);
                    String[] sizeStr = SizeFormatter.formatSizeParts(deletedSize);
                    // Shows this run's freed amount with a leading plus, for example "+" followed
                    // by the two formatted parts.
                    deletedSizeTv.setText("+" + sizeStr[0] + sizeStr[1]);
                    // Stops any run still playing before this one starts.
                    if (deleteAnimator.isAnimating()) {
                        deleteAnimator.cancelAnimation();
                    }
                    int rootHeight = root.getHeight();
                    // Nothing plays until the root has been laid out. The overlay's height is
                    // stretched to the root's so it covers the whole card.
                    if (rootHeight > 0) {
                        ViewGroup.LayoutParams params = deleteAnimator.getLayoutParams();
                        params.height = rootHeight;
                        deleteAnimator.setLayoutParams(params);
                        deleteAnimator.playAnimation();
                        if (deletedSizeTv.getVisibility() == View.VISIBLE) {
                            // Fades the size label in over one second, but only if it is currently
                            // shown.
                            deletedSizeTv.animate().alpha(1f).setDuration(1000).start();
                        }
                    }
                }
                return null;

            }
        },Task.UI_THREAD_EXECUTOR);
        if (deletedSize > 0) {
            String assetsFolder = "main_del_file";
            // Same mapping from card type to asset folder as in the UI-thread continuation.
            switch (cardType) {
                case 4:
                case 6:
                case 8:
                case 9:
                case 10:
                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                    assetsFolder = "main_del_file";
                    break;
                case 15:
                    assetsFolder = "main_del_apk";
                    break;
                case 12:
                    assetsFolder = "main_del_img";
                    break;
                case 13:
                    assetsFolder = "main_del_audio";
                    break;
                case 11:
                    assetsFolder = "main_del_video";
                    break;
            }
            deleteAnimator.setImageAssetsFolder(assetsFolder);
            deleteAnimator.setRepeatCount(0);
            deleteAnimator.removeAllAnimatorListeners();
            // This listener calls the same helpers as the continuation: formatSizeParts for text
            // and DensityUtils.dp2px for the pivot offset.
            deleteAnimator.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (cleanedTotalSizeTV != null) {
                        cleanedTotalSizeTV.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    targetView.setVisibility(View.GONE);
                    if (cleanedTotalSizeTV != null && size > 0) {
                        cleanedTotalSizeTV.setVisibility(View.VISIBLE);
                        String[] sizeStr = SizeFormatter.formatSizeParts(size);
                        cleanedTotalSizeTV.setText(sizeStr[0] + sizeStr[1]);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (deleteAnimator != null) {

                        // Height is read when the Lottie run ends, not when it starts, so a layout
                        // change during playback is reflected in the pivot.
                        int targetViewHeight = targetView.getHeight();
                        if (targetViewHeight <= 0) {
                            targetViewHeight = 463;
                        }
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.4f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.08f);

                        targetView.setPivotX(0);
                        targetView.setPivotY(targetViewHeight - DensityUtils.dp2px(context,30f));

                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(scaleX, scaleY);
                        animatorSet.setDuration(400);

                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                targetView.animate().scaleX(1).start();
                                targetView.animate().scaleY(1).start();
                                targetView.setVisibility(View.GONE);

                                // The total is shown only when a positive total was passed; with 0
                                // the label stays hidden after the collapse.
                                if (cleanedTotalSizeTV != null && size > 0) {
                                    cleanedTotalSizeTV.setVisibility(View.VISIBLE);
                                    String[] sizeStr = SizeFormatter.formatSizeParts(size);
                                    cleanedTotalSizeTV.setText(sizeStr[0] + sizeStr[1]);
                                }
                            }
                        });
                        animatorSet.start();

                    }
                }
            });
            if (cleanedTotalSizeTV != null) {
                cleanedTotalSizeTV.setVisibility(View.GONE);
            }
            targetView.setVisibility(View.VISIBLE);
            String[] sizeStr = SizeFormatter.formatSizeParts(deletedSize);
            deletedSizeTv.setText("+" + sizeStr[0] + sizeStr[1]);
            if (deleteAnimator.isAnimating()) {
                deleteAnimator.cancelAnimation();
            }
            // With a root height of 0 the size text and visible target are still set, but no
            // animation runs, so neither the collapse nor the total appear.
            int rootHeight = root.getHeight();
            if (rootHeight > 0) {
                ViewGroup.LayoutParams params = deleteAnimator.getLayoutParams();
                params.height = rootHeight;
                deleteAnimator.setLayoutParams(params);
                deleteAnimator.playAnimation();
                if (deletedSizeTv.getVisibility() == View.VISIBLE) {
                    deletedSizeTv.animate().alpha(1f).setDuration(1000).start();
                }
            }
        }
    }

    }
