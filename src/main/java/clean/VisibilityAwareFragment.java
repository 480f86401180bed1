/*
 * Turns resume, pause, user-visible-hint and hidden changes into paired visibility callbacks.
 * Resume and pause fire the hooks when the hint is true and the fragment is not hidden. Hidden
 * changes fire them when the fragment is resumed with a true hint. A hint change fires them
 * whenever the fragment is resumed, without checking hidden.
 */
package clean;

import androidx.fragment.app.Fragment;

@SuppressWarnings("WeakerAccess")
public abstract class VisibilityAwareFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) onVisibilityGained();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()) onVisibilityLost();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // compare against the previous hint before it is overwritten
        boolean changed = visible != getUserVisibleHint();
        super.setUserVisibleHint(visible);
        if (isResumed() && changed) {
            if (getUserVisibleHint()) onVisibilityGained();
            else onVisibilityLost();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed() || !getUserVisibleHint()) return;
        if (hidden) onVisibilityLost();
        else onVisibilityGained();
    }

    protected void onVisibilityLost() {
    }

    protected void onVisibilityGained() {
    }
}
