package clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the main pager's tabs. The content view comes from createView (or
 * onCreateContentView); onFragmentResume/onPageShow run when the tab is resumed and, when lazy,
 * also visible in the pager; onFragmentPause/onPageHide when it stops being so.
 */
public class BaseFragment extends Fragment {
    private boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected boolean isLazyEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    private void updateShown() {
        boolean show = isResumed() && (!isLazyEnabled() || getUserVisibleHint());
        if (show == shown) {
            return;
        }
        shown = show;
        if (show) {
            onFragmentResume();
            onPageShow();
        } else {
            onFragmentPause();
            onPageHide();
        }
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onPageRefresh() {
    }
}
