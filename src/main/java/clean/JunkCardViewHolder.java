/*
 * Binds the junk card, which either lists sizes by junk category or shows a cleaned state. bind
 * totals sizes either from ActionTracker's scan result, when one exists, or from the card's own
 * groups, sorting each entry into cache, residual or other by its type code. The sizes panel is
 * shown when the total is positive and JunkCleanTime reports a scan due; otherwise the finished
 * panel appears with the last total that was shown. The card's index records which panel was last
 * logged to ScreenAnalytics, so each switch is logged once, and a stored preference controls
 * whether the tip is shown.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.clean.files.R;
import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JunkCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    private boolean debugLogging = false;
    private Context context;

    private View rootView;
    private View finishRootView;
    private View tipView;
    private View closeTipView;

    private TextView cacheSizeText, residualSizeText, moreSizeText, totalSizeText;
    private TextView cleanedJunkText;

    private JunkGroupItem junkCard;

    /**
     * Filled only when there is no scan result; the scan branch works on a local list with the
     * same name.
     */
    private List<ActionTracker.FileGroup> junkItems = new ArrayList<>();

    /**
     * Per-category sums, reset to zero at the start of each matching bind so values do not build
     * up across binds.
     */
    private long cacheSize = 0, residualSize = 0, moreSize = 0;

    private long totalSize = 0;

    /**
     * Values stored in junkCard.index: categoryZero once the sizes panel has been logged,
     * categoryOne once the cleaned panel has; -1 means neither yet.
     */
    private final int categoryZero = 0;
    private final int categoryOne = 1;

    public JunkCardViewHolder(Context context, View view) {
        super(view);

        rootView = view.findViewById(R.id.root);
        finishRootView = view.findViewById(com.miletix.filesgo.R.id.finish_root);
        closeTipView = view.findViewById(com.miletix.filesgo.R.id.close_rubbish_tip);
        tipView = view.findViewById(org.belrera.ui.R.id.tip);
        rootView.setOnClickListener(this);
        finishRootView.setOnClickListener(this);
        closeTipView.setOnClickListener(this);
        view.findViewById(com.miletix.filesgo.R.id.item_notify_clean).setOnClickListener(this);

        this.context = context;

        cacheSizeText = view.findViewById(com.miletix.filesgo.R.id.cache_list_size);
        residualSizeText = view.findViewById(com.miletix.filesgo.R.id.residual_list_size);
        moreSizeText = view.findViewById(com.miletix.filesgo.R.id.more_list_size);
        totalSizeText = view.findViewById(com.miletix.filesgo.R.id.total_size);
        cleanedJunkText = view.findViewById(com.miletix.filesgo.R.id.cleaned_junk);
    }


    @Override
    public void bind(CleanItem item) {
        super.bind(item);

        // Other item types leave every view as it was.
        if (item != null && item instanceof JunkGroupItem) {
            junkCard = (JunkGroupItem) item;

            junkItems.clear();

            cacheSize = 0;
            residualSize = 0;
            moreSize = 0;
            totalSize = 0;
            // A non-empty scan result takes priority over the card's own groups.
            if (ActionTracker.getInstance().getScanResult() != null && ActionTracker.getInstance().getScanResult().size() > 0) {
                if (debugLogging) Log.d("MainCacheViewHolder", ": getUnCleanedJunk");

                // This local list shadows the field of the same name, so the field stays empty on
                // this path.
                List<ListGroupItemForRubbish> junkItems = new ArrayList<>();
                List<FileListItem> valuesJunkItems = new ArrayList<>();
                junkItems.addAll(ActionTracker.getInstance().getScanResult());

                for (ListGroupItemForRubbish junkGroup : junkItems) {
                    if (junkGroup.children != null) {
                        valuesJunkItems.addAll(junkGroup.children);
                    }
                }

                // Sums every child of every group by type code. Example: children of 1001 at 40,
                // 1002 at 30 and 1003 at 10 give cache 40, residual 30, other 0 and a total of 70.
                for (FileListItem junk : valuesJunkItems) {
                    switch (junk.type) {
                        case 1002:
                        case 1007:
                            residualSize += junk.size;
                            break;
                        case 1001:
                            cacheSize += junk.size;
                            break;
                        case 1003:
                            // type 1003 is left out of the totals
                            break;
                        default:
                            moreSize += junk.size;
                            break;
                    }
                }
                totalSize = cacheSize + residualSize + moreSize;
                // The card's groups are emptied once the totals come from the scan result.
                junkCard.groups.clear();
            } else {
                junkItems.addAll(junkCard.groups);

                for (ActionTracker.FileGroup junk : junkItems) {
                    // Unlike the scan branch, this switch has no 1003 case, so that type counts
                    // toward the other size here.
                    switch (junk.type) {
                        case 1001:
                            cacheSize += junk.size;
                            break;
                        case 1002:
                        case 1007:
                            residualSize += junk.size;
                            break;
                        default:
                            moreSize += junk.size;
                            break;
                    }
                }
                totalSize = cacheSize + residualSize + moreSize;
                if (debugLogging) Log.d("MainCacheViewHolder", ": resultList" + totalSize);
            }
            // A positive total alone is not enough; JunkCleanTime must also report a scan due, or
            // the cleaned panel is shown.
            if (totalSize > 0 && JunkCleanTime.isScanDue(context)) {
                rootView.setVisibility(View.VISIBLE);
                finishRootView.setVisibility(View.GONE);
                cacheSizeText.setText(SizeFormatter.formatSize(cacheSize));
                residualSizeText.setText(SizeFormatter.formatSize(residualSize));
                moreSizeText.setText(SizeFormatter.formatSize(moreSize));
                totalSizeText.setText(SizeFormatter.formatSize(totalSize));

                // Stores the total just shown so the cleaned panel can report it later. Example:
                // 300 shown now and 0 on a later bind gives a cleaned text built from 300.
                junkCard.timestamp = totalSize;

                // The tip is shown by default; bind never hides it, and only the close button
                // turns it off.
                if (PrefHelper.getBoolean(context, "key_show_rubbish_tips", true)) {
                    tipView.setVisibility(View.VISIBLE);
                }

                // Logs only when arriving from the start state or from the cleaned panel, so
                // rebinding the same panel does not log again.
                if (junkCard.index == -1 || junkCard.index == categoryOne) {
                    ScreenAnalytics.logEvent("Card Junk Files", "Card", "HomePage");
                    junkCard.index = categoryZero;
                }
            } else {
                rootView.setVisibility(View.GONE);
                finishRootView.setVisibility(View.VISIBLE);

                // Without a stored positive total, the plain cleaned string is used instead of the
                // formatted one.
                if (junkCard.timestamp > 0) {
                    cleanedJunkText.setText(String.format(Locale.US, context.getResources().getString(com.miletix.filesgo.R.string.string_cleaned_x), SizeFormatter.formatSize(junkCard.timestamp)));
                } else {
                    cleanedJunkText.setText(context.getResources().getString(com.miletix.filesgo.R.string.string_cleaned));
                }

                // Logged once per switch to the cleaned panel, then index moves to categoryOne.
                if (junkCard.index == -1 || junkCard.index == categoryZero) {
                    ScreenAnalytics.logEvent("Card Junk Files Cleaned", "Card", "HomePage");
                    junkCard.index = categoryOne;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close button only saves the tip preference and hides the tip; it does not reach the
        // listener.
        if (v.getId() == com.miletix.filesgo.R.id.close_rubbish_tip) {
            PrefHelper.putBoolean(context, "key_show_rubbish_tips", false);
            tipView.setVisibility(View.GONE);
        } else {
            // Every other registered view forwards to the listener, which only happens after a
            // JunkGroupItem has been bound.
            if (junkCard != null && junkCard.listener != null) {
                junkCard.listener.onCardClick(junkCard);
            }
        }
    }
}
