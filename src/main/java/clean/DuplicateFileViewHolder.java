/*
 * Binds one file row of a duplicate-file scan result: the path with the part that differs from a
 * reference path highlighted, the modified date, an icon, a tip, an index badge and a checkbox.
 * bind keeps the item in a shared field, then runs the bind steps in a fixed order, and each step
 * reads that field. The DuplicateFileListener supplies the reference path and the keep-selected
 * flag, and it receives both kinds of click. The check states 101, 102 and 103 decide the checkbox
 * icon, and 102 also decides the tip text and the row background.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.ui.views.RoundedImageView;
import com.miletix.filesgo.R;

import java.util.Locale;

/**
 * <p>
 * 重复文件详情（扫描结果）
 */
public class DuplicateFileViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Used by the bind steps for resources and image loading, so it must be set before bind runs.
     */
    public Context context;

    private View itemRoot;
    private RoundedImageView iconView;
    private TextView pathText;
    private TextView dateText;
    private TextView tipText;
    private TextView numberText;
    private TextView dateDetailText;
    private TextView pathDetailText;

    private ImageView checkView;

    private DuplicateFileListener listener;

    /**
     * Last FileItem bound to this holder; onClick passes it to the listener, so it is null if a
     * click arrives before any FileItem is bound.
     */
    private FileItem item;

    /**
     * The path label and the modified label do not depend on the item, so they are set once here.
     * The checkbox and item_root both route to onClick, which tells them apart by view id.
     */
    public DuplicateFileViewHolder(final Context context, View itemViewRoot, DuplicateFileListener listener) {
        super(itemViewRoot);
        this.context = context;
        this.listener = listener;

        pathText = itemViewRoot.findViewById(R.id.path);
        itemRoot = itemViewRoot.findViewById(R.id.item_root);
        dateText = itemViewRoot.findViewById(R.id.date);
        tipText = itemViewRoot.findViewById(org.belrera.ui.R.id.tip);
        numberText = itemViewRoot.findViewById(R.id.number);
        dateDetailText = itemViewRoot.findViewById(R.id.date_detail);
        pathDetailText = itemViewRoot.findViewById(R.id.path_detail);
        checkView = itemViewRoot.findViewById(R.id.check);
        iconView = itemViewRoot.findViewById(com.nox.R.id.icon);
        iconView.setCornerRadius(DensityUtils.dpToPx(context, 4.0F));
        checkView.setOnClickListener(this);
        itemViewRoot.findViewById(R.id.item_root).setOnClickListener(this);
        pathText.setText(context.getResources().getString(com.clean.files.R.string.string_path)+":");
        // Formats the modified string with an empty argument, so its placeholder is filled with
        // nothing and only the label text is shown.
        dateText.setText(String.format(Locale.US, context.getResources().getString(R.string.modified),""));
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);

        // Null or non-FileItem data leaves every view and the item field as they were on the
        // previous bind.
        if (data != null && data instanceof FileItem ) {
            item = (FileItem) data;
            bindPathDetail();
            bindDate();
            bindIcon();
            bindTip();
            bindNumber();
            bindCheckBox();
        }
    }


    private void bindPathDetail() {
        if (pathDetailText != null && item != null) {
            // The plain path is shown when there is no listener, the reference path is empty, or
            // the item's index is 1 or lower.
            if (listener == null || TextUtils.isEmpty(listener.getReferencePath()) || item.duplicateIndex <= 1) {
                pathDetailText.setText(item.path);
                return;
            }

            try {
                String[] referencePath = listener.getReferencePath().split("/");
                String[] currentPath = item.path.split("/");

                String differentPart = "";
                String commonPart = "";
                for (int i = 0; i < referencePath.length; i++) {
                    if (currentPath.length > i) {
                        if (referencePath[i].equalsIgnoreCase(currentPath[i])) {
                            commonPart += currentPath[i]+"/";
                        } else {
                            differentPart += currentPath[i]+"/";
                        }
                    } else {
                        // Stops when the current path has fewer segments than the reference, so
                        // the extra reference segments are ignored.
                        break;
                    }
                }

                // 分界不同时，后面路径全部作为蓝色路径
                if(referencePath.length < currentPath.length) {
                    for(int i = referencePath.length; i < currentPath.length; i++) {
                        differentPart+=currentPath[i]+"/";
                    }
                }

                // 去除末尾的斜杠
                if(differentPart.endsWith("/")) {
                    differentPart = differentPart.substring(0, differentPart.length() -1);
                }

                // Both parts are HTML-encoded so that characters such as < or & in folder names
                // show as text and are not read as markup; only the font tag adds colour.
                String highlightedPart = "<font color= '#4C84FF'>" + TextUtils.htmlEncode(differentPart) + "</font>";
                pathDetailText.setText(Html.fromHtml(TextUtils.htmlEncode(commonPart) + highlightedPart));

            } catch (Exception e) {
                // If splitting or rendering throws, the row falls back to the raw path.
                pathDetailText.setText(item.path);
            }
        }
    }

    /**
     * The badge shows the index number, with a green background for index 1 and a blue one for
     * every other index.
     */
    private void bindNumber() {
        if (numberText != null && item != null) {
            numberText.setText("" + item.duplicateIndex);
            if(item.duplicateIndex == 1) {
                numberText.setBackground(context.getResources().getDrawable(R.drawable.shape_duplicate_number_green_bg));
            } else {
                numberText.setBackground(context.getResources().getDrawable(R.drawable.shape_duplicate_number_blue_bg));
            }
        }
    }

    /**
     * Only the index-1 row shows the tip and a header background, and which one it gets depends on
     * checkState 102. Every other row hides the tip and clears the background so that a recycled
     * view does not keep a header look.
     */
    private void bindTip() {
        if (tipText != null && item != null) {
            // 只有第一个显示tips
            if(item.duplicateIndex == 1) {
                tipText.setVisibility(View.VISIBLE);
                // 102：已勾选
                if(item.checkState == 102) {
                    tipText.setBackgroundResource(R.drawable.shape_bg_e43e31);
                    tipText.setText(context.getResources().getString(R.string.string_suggest_you_keep_the_file));
                    itemRoot.setBackgroundResource(R.drawable.selector_duplicate_header_bg);

                } else {
                    tipText.setBackgroundResource(R.drawable.shape_bg_53bf2b);
                    tipText.setText(context.getResources().getString(R.string.string_default_reservation_item));
                    itemRoot.setBackgroundResource(R.drawable.selector_duplicate_header_f5f5f5_bg);
                }
            } else {
                tipText.setVisibility(View.GONE);
                itemRoot.setBackgroundResource(0);
            }


        }
    }

    /**
     * The MIME type comes from the file name. Images and videos load their own content as the
     * thumbnail, and every other type gets an icon chosen by ThumbnailLoader from the path and
     * fileType.
     */
    private void bindIcon() {
        if (iconView != null && item != null) {
            String type = FileTypeUtils.getMimeType(PathUtils.getFileName(item.path));
            if (FileTypeUtils.isImage(type)
                    || FileTypeUtils.isVideo(type)) {
                // 图片与视频显示具体缩略图
                ImageLoader.with(context)
                        .load(item.path)
                        .into(iconView);
            } else {
                ThumbnailLoader.loadIcon(context, iconView, item.path, item.fileType);
            }
        }
    }

    private void bindDate() {
        if (dateDetailText != null && item != null) {
            dateDetailText.setText(TimeFormatUtils.formatDate(item.lastModified));
        }
    }


    /**
     * A checkState outside 101 to 103 leaves the icon from the previous bind. The red checked icon
     * appears only for the index-1 row and only when the listener reports keep-selected.
     */
    private void bindCheckBox() {
        if(checkView != null && item != null) {
            switch (item.checkState) {
                case 101: // 未勾选
                    checkView.setImageResource(R.drawable.checkbox_unchecked);
                    break;
                case 102: // 已勾选
                    if(item.duplicateIndex == 1) {
                        if(listener != null && listener.isKeepSelected()) {
                            checkView.setImageResource(R.drawable.checkbox_checked_red);
                        } else {
                            checkView.setImageResource(R.drawable.checkbox_checked);
                        }
                    } else {
                        checkView.setImageResource(R.drawable.checkbox_checked);
                    }

                    break;
                case 103: // 部分勾选
                    checkView.setImageResource(R.drawable.checkbox_partialchecked);
                    break;
            }
        }
    }

    /**
     * Supplies the path used for highlighting and the keep-selected flag, and receives check and
     * row clicks with the bound item.
     */
    public interface DuplicateFileListener {
        String getReferencePath();

        boolean isKeepSelected();

        void onCheckClick(CardItem item);
        void onItemClick(CardItem item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check) {
            if (listener != null) {
                listener.onCheckClick(item);
            }
        } else if (id == R.id.item_root) {
            if(listener != null) {
                listener.onItemClick(item);
            }
        }
    }
}
