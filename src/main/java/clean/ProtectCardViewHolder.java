/*
 * Shows the app-protection card. bind takes the app list from the item, falling back to
 * AppInfoUtils.cachedList when that list is null or empty. If apps are found, it shows their count
 * with resized digits and up to seven app icons. If both lists are empty, it hides the card body
 * and shows the finish view instead. The icon slots are fixed image views filled from the center
 * outward, and the root, the finish view and the protect button all forward clicks to the item's
 * listener.
 */
package clean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clean.files.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProtectCardViewHolder extends MainBaseViewHolder implements View.OnClickListener {

    private boolean debug = false;

    /**
     * Must match the number of image views put in iconImages, because bind indexes that list from
     * 0 to iconCount - 1.
     */
    private final int iconCount = 7;
    private Context cardContext;
    private LinearLayout rootLayout;
    private FileListItem protectItem;
    private TextView protectButton;
    private TextView lastTimeText;

    private TextView titleText;
    private TextView sizeText;

    private ImageView centerImage;
    private ImageView rightOneImage;
    private ImageView rightTwoImage;
    private ImageView rightThreeImage;
    private ImageView leftOneImage;
    private ImageView leftTwoImage;
    private ImageView leftThreeImage;

    private View finishRoot;
    /**
     * The order decides which slot each app fills: app 0 goes to the center, then apps alternate
     * left and right, moving outward.
     */
    private final List<ImageView> iconImages;

    public ProtectCardViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.cardContext = context;
        rootLayout = itemView.findViewById(R.id.root);
        finishRoot = itemView.findViewById(com.miletix.filesgo.R.id.finish_root);
        rootLayout.setOnClickListener(this);
        // The finish view stays clickable, so the listener also fires when no apps are shown.
        finishRoot.setOnClickListener(this);
        protectButton = itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean);
        protectButton.setOnClickListener(this);
        lastTimeText = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);


        titleText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        centerImage = itemView.findViewById(com.miletix.filesgo.R.id.center_img);
        rightOneImage = itemView.findViewById(com.miletix.filesgo.R.id.right_one);
        rightTwoImage = itemView.findViewById(com.miletix.filesgo.R.id.right_two);
        rightThreeImage = itemView.findViewById(com.miletix.filesgo.R.id.right_three);
        leftOneImage = itemView.findViewById(com.miletix.filesgo.R.id.left_one);
        leftTwoImage = itemView.findViewById(com.miletix.filesgo.R.id.left_two);
        leftThreeImage = itemView.findViewById(com.miletix.filesgo.R.id.left_three);
        iconImages = new ArrayList<>();
        iconImages.add(centerImage);
        iconImages.add(leftOneImage);
        iconImages.add(rightOneImage);
        iconImages.add(leftTwoImage);
        iconImages.add(rightTwoImage);
        iconImages.add(leftThreeImage);
        iconImages.add(rightThreeImage);
        // The button text is set here and bind does not change it.
        protectButton.setText(cardContext.getResources().getString(R.string.string_immediately_protect));
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        if (item == null) {
            return;
        }
        if (!(item instanceof FileListItem)) {
            return;
        }

        protectItem = (FileListItem) item;
        if (protectItem == null) return;
        List infos = protectItem.fileList;
        // The fallback is read at each bind, so the card follows changes to the cached list while
        // the item's own list stays empty.
        if (infos == null || infos.size() <= 0) {
            infos = AppInfoUtils.cachedList;
        }
        if (infos != null && infos.size() > 0) {
            rootLayout.setVisibility(View.VISIBLE);
            finishRoot.setVisibility(View.GONE);
            lastTimeText.setVisibility(View.GONE);
            int size = infos.size();
            titleText.setText(cardContext.getString(com.miletix.filesgo.R.string.home_item_app_lock_new_title));
            // The count is passed as a string into the format resource under Locale.US. Example:
            // 12 apps insert "12".
            sizeText.setText(String.format(Locale.US,
                    cardContext.getString(com.miletix.filesgo.R.string.home_item_app_lock_title), "" + size));
            Spannable spannable = new SpannableString(sizeText.getText());
            // The first span covers as many leading characters as the count has digits, two for
            // 12, so the format must begin with the number. The second span covers the rest of the
            // text. Both sizes come from a dimension in pixels, truncated to int.
            spannable.setSpan(new AbsoluteSizeSpan((int) cardContext.getResources().getDimension(R.dimen.qb_sp_27)),
                    0, (size + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan((int) cardContext.getResources().getDimension(R.dimen.qb_sp_27)),
                    (size + "").length(), sizeText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeText.setText(spannable);
            // The count is capped at the seven image views. Example: 10 apps show 7 icons. With
            // fewer apps, the unused image views are cleared.
            if (size > iconCount) {
                size = iconCount;
            }
            // Runs over every slot, not just the filled ones, so icons left over from an earlier,
            // longer list are removed.
            for (int index = 0; index < iconCount; index++) {
                // Entries must be ListItemData or this cast throws. A null entry clears its slot.
                ListItemData applock = index < size ? (ListItemData) infos.get(index) : null;
                if (applock != null) {
                    // The icon model is built from the entry's label and loaded with a white
                    // placeholder into the slot for this index.
                    IconModels.AppIcon appIcon = new IconModels.AppIcon(cardContext, applock.getLabel());
                    ((ImageRequestBuilder) ImageLoader.with(cardContext).load(appIcon).
                            placeholder(com.kot.applock.R.color.white)).into(iconImages.get(index));
                } else {
                    iconImages.get(index).setImageDrawable(null);
                }
            }
        } else {
            // In the empty case only visibility changes, so the texts and icons from the last
            // non-empty bind stay in the hidden body.
            rootLayout.setVisibility(View.GONE);
            finishRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful bind do nothing.
        if (protectItem != null) {
            if (protectItem.listener != null) {
                protectItem.listener.onItemClick(protectItem);
            }
        }
    }
}
