/*
 * Shows a bottom sheet with two share targets. When a required app package is installed, each
 * target shares the same titled web page with a different final argument and then hides the sheet.
 * The sheet's behavior is captured when the dialog is built, and later used to expand the sheet on
 * start and hide it after a click.
 */
package clean;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.miletix.filesgo.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private BottomSheetBehavior behavior;

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_share, null);

        bindClickListeners(view);

        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Taken from the container rather than the inflated view because the container holds the
        // BottomSheetBehavior; onStart relies on this field having been set here first.
        behavior = BottomSheetBehavior.from(((View) view.getParent()));
        return bottomSheetDialog;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.cl_rot_view).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_circle).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_rot_view) {
            // Clicks on the root view return before the hide call below, so they leave the sheet
            // open.
            return;
        }
        boolean installed = PackageChecker.isInstalled(getContext(), "com.tencent.mm");
        if (!installed) {
            Toast.makeText(getContext(), "您未安装微信应用", Toast.LENGTH_SHORT).show();
        } else {
            switch (v.getId()) {
                case R.id.tv_share_wechat:
                    ScreenAnalytics.report("my_page", "share_weixin_partner", null);
                    WeChatShare.shareWebpageToWeChat(getString(R.string.share_title),
                            getString(R.string.share_tips),
                            "http://act.share.example/act/index.html", 0);
                    break;
                case R.id.tv_share_wechat_circle:
                    ScreenAnalytics.report("my_page", "share_weixin_groug", null);
                    WeChatShare.shareWebpageToWeChat(getString(R.string.share_title),
                            getString(R.string.share_tips),
                            "http://act.share.example/act/index.html", 1);
                    break;
                default:
                    break;
            }
        }

        // Runs after either a share or the not-installed toast, so every click that is not on the
        // root view hides the sheet.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Showing a fragment that is already added is skipped, and any exception from show is
            // swallowed, which leaves nothing shown.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
        }
    }
}
