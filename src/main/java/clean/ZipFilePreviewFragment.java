/*
 * Shows a preview of one archive file: its name and size, plus a PreviewView given the file's
 * path, with a fallback info panel for when the preview cannot parse the file. setItem must be
 * called before the view is created, because onCreateView calls bindViews. bindViews casts the
 * stored item to FileListItem and finishes the host activity if it is null. A failed parse fills
 * the fallback panel from the same FileListItem, and the panel's button opens the file through
 * FileOpener using the path recorded in bindViews.
 */
package clean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.miletix.filesgo.R;
import com.miletix.filesgo.utils.FileOpener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.talleren.lib.preview.PreviewView;

import java.io.File;
import java.util.Locale;

public class ZipFilePreviewFragment extends Fragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView zipImage;
    private TextView zipTitle;

    private PreviewView previewView;
    private TextView zipName;
    private TextView zipSize;
    private View bottomBlankView;

    /**
     * Set by setItem before the view is built; it must be a FileListItem, or the cast in bindViews
     * throws ClassCastException.
     */
    private CleanItem item;

    private FileListItem fileItem;

    /**
     * Copied from fileItem in bindViews; it stays null when no item was set, and then onClick does
     * nothing.
     */
    private String filePath;

    private LinearLayout failView;
    private ImageView unknownImage;
    private TextView unknownName;
    private TextView unknownSize;
    private TextView unknownInstallStatus;
    private TextView unknownTime;
    private TextView unknownPath;
    private TextView unknownButton;

    public ZipFilePreviewFragment() {
    }

    public void setItem(CleanItem item) {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Robust patch hook: a call that a patch handles returns the patch's View instead of
        // inflating the layout.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22308, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        View view = inflater.inflate(R.layout.preview_item_zip_file_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22309, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 22310, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        zipImage = view.findViewById(R.id.zip_file_img);
        zipTitle = view.findViewById(R.id.zip_file_title);

        previewView = view.findViewById(R.id.zip_item_pv);

        zipName = view.findViewById(R.id.zip_file_name);
        zipSize = view.findViewById(R.id.zip_file_size);

        bottomBlankView = view.findViewById(R.id.bottom_blank_view);
        // The bottom spacer is made visible here, while the install-status row and the fail panel
        // start hidden.
        bottomBlankView.setVisibility(View.VISIBLE);

        failView = view.findViewById(R.id.fail_view);
        unknownImage = view.findViewById(R.id.unknown_img);
        unknownName = view.findViewById(R.id.unknown_name);
        unknownSize = view.findViewById(R.id.unknown_size);
        unknownTime = view.findViewById(R.id.unknown_time);
        unknownInstallStatus = view.findViewById(R.id.unknown_install_status);
        unknownPath = view.findViewById(R.id.unknown_path);
        unknownButton = view.findViewById(R.id.unknown_btn);

        unknownInstallStatus.setVisibility(View.GONE);
        unknownButton.setOnClickListener(this);
        failView.setVisibility(View.GONE);

        fileItem = (FileListItem) item;
        // A null item closes the host activity and returns before the callback, the path and the
        // labels are set.
        if (fileItem == null) {
            getActivity().finish();
            return;
        }
        // When the archive cannot be parsed, show the generic file info view instead
        previewView.setFailParseFileCallback(new PreviewView.FailParseFileCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailParseFile() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22329, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Nothing is shown if the fragment has no activity or the activity is finishing.
                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (fileItem != null) {
                    unknownImage.setImageResource(R.drawable.ic_default_zip);
                    unknownName.setText(fileItem.fileName);
                    // Size is formatted with SizeFormatter, the same as in the normal view below.
                    final String size = SizeFormatter.formatSize(fileItem.fileSize);
                    unknownSize.setText(size);
                    unknownTime.setText(String.format(Locale.US, activity.getResources().getString(R.string.modified), TimeFormatUtils.formatDate(fileItem.modifiedTime)));
                    // The path label is the string_path resource, followed by " :" and the full
                    // path.
                    unknownPath.setText(activity.getResources().getString(com.kot.applock.R.string.string_path) + " :" + fileItem.filePath);
                }
                failView.setVisibility(View.VISIBLE);
            }
        });
        // The callback is registered before the path is handed to PreviewView, so it is in place
        // for any failure that follows.
        filePath = fileItem.filePath;
        previewView.setFilePath(filePath);
        zipSize.setText(SizeFormatter.formatSize(fileItem.fileSize));
        zipName.setText(fileItem.fileName);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22311, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only the fallback panel's button acts, and only after a non-empty path has been
        // recorded.
        if (!TextUtils.isEmpty(filePath) && v == unknownButton) {
            FileOpener.openFile(getActivity(), new File(filePath));
        }
    }
}
