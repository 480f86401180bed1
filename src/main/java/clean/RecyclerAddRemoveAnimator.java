/*
 * Removed rows slide left while fading out, and added rows drop in from above while fading in,
 * using the base class's durations, delays, interpolator and listeners.
 */
package clean;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAddRemoveAnimator extends ItemAnimatorBase {
  @Override protected void startRemoveAnimation(final RecyclerView.ViewHolder holder) {
    // The row slides a quarter of the root view's width; with a 1080-pixel root it moves to -270.
    ViewCompat.animate(holder.itemView).translationX(-holder.itemView.getRootView().getWidth() * 0.25f).alpha(0.0f).setDuration(
        getRemoveDuration()).setInterpolator(interpolator).setListener(new RemoveListener(holder)).setStartDelay(getRemoveDelay(holder)).start();
  }

  @Override protected void prepareAdd(RecyclerView.ViewHolder holder) {
    // An item 200 pixels high starts 50 pixels up at zero alpha, and startAddAnimation then brings
    // it back to 0 and full alpha.
    final float distance = holder.itemView.getHeight() * 0.25f;
    ViewCompat.setTranslationY(holder.itemView, -distance);
    ViewCompat.setAlpha(holder.itemView, 0);
  }

  @Override protected void startAddAnimation(final RecyclerView.ViewHolder holder) {
    ViewCompat.animate(holder.itemView).translationY(0).alpha(1).setDuration(getAddDuration()).setInterpolator(interpolator).setListener(new AddListener(holder)).setStartDelay(getAddDelay(holder)).start();
  }
}
