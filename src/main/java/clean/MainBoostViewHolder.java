/*
 * Binds the memory-boost card, which shows one of two states. The to-optimize state shows a
 * warning-coloured memory percentage and a boost button. The optimized state shows a finish icon,
 * the last boost result or an "optimized" message, and hides the button. The state is chosen on
 * each bind from the time since the last boost, read from preferences, and from the static
 * NotificationBoostActivity.resultTitle. Showing the to-optimize state clears that static title,
 * which changes the outcome of later binds.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;

import java.util.Locale;
import java.util.Random;

public class MainBoostViewHolder extends BaseViewHolder implements  View.OnClickListener {

    private CardGroupItem boostData;
    private Context context;
    private TextView threadCountText;
    private TextView titleText;
    private TextView descText;
    private TextView cleanButton;
    private ImageView iconView;
    /**
     * The state starts at -1 before the first bind; updateView leaves the views untouched for that
     * value.
     */
    private static final int STATE_TO_OPTIMIZE = 1;
    private static final int STATE_OPTIMIZED = 2;
    private int state = -1;
    private float usedPercent = 0;
    private long totalMemory;
    private long usedMemory;
    /**
     * Once positive, targetPercent is cached for the holder's life and computeProgress returns it
     * without reading memory again.
     */
    private float targetPercent = 0;
    private long cachedMemory;

    public MainBoostViewHolder( Context context, View itemView) {
        super(itemView);

        this.context = context;
        threadCountText = itemView.findViewById(R.id.item_av_thread_count);
        titleText = itemView.findViewById(R.id.item_virus_title);
        descText = itemView.findViewById(R.id.item_av_des);
        iconView = itemView.findViewById(com.nox.R.id.icon);
        cleanButton = itemView.findViewById(R.id.item_notify_clean);
        itemView.findViewById(com.clean.files.R.id.root).setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        cleanButton.setText(context.getResources().getString(R.string.boost_now));
        titleText.setText(context.getResources().getString(R.string.junk_memory));
    }

    @Override
    public void bind(CleanItem item) {
        super.bind(item);
        if (item != null && item instanceof CardGroupItem) {
            boostData = (CardGroupItem) item;
            // The default of 0 means the elapsed time is the whole epoch offset, so a device that
            // never boosted always lands in the over-ten-minutes branch.
            long dataTime = PrefHelper.getLong(context.getApplicationContext(), "already_booster_time", 0L);
            boolean isJustBooster = false;
            // Counts as just boosted only when BoostUtils reports no boost needed and a result
            // title is still set from the boost screen.
            if (context != null && !BoostUtils.isBoostNeeded(context)
                    && !TextUtils.isEmpty(NotificationBoostActivity.resultTitle)) {
                isJustBooster = true;
            }
            long usedTime = System.currentTimeMillis() - dataTime;
            // Ten minutes is 600,000 ms. With a last boost 15 minutes ago, the card shows
            // to-optimize unless the just-boosted check held. With a last boost 5 minutes ago, it
            // always shows optimized.
            if (usedTime > 1000 * 60 * 10) {
                state = STATE_TO_OPTIMIZE;
                if (isJustBooster) {
                    state = STATE_OPTIMIZED;
                }
            }
            if (usedTime <= 1000 * 60 * 10) {
                state = STATE_OPTIMIZED;
                if (isJustBooster) {
                    state = STATE_OPTIMIZED;
                }
                // Cleared so that the to-optimize check below cannot run in the recent-boost case.
                isJustBooster = false;
            }

            if (state == STATE_TO_OPTIMIZE && !isJustBooster) {
                totalMemory = MemoryInfo.getTotalMemory();
                usedMemory = MemoryInfo.getUsedMemory();
                computeProgress();
            }

            updateView();
            if (cleanButton != null) {
                // With the button hidden, the icon is centred vertically. Otherwise centring is
                // removed and an 18 px bottom margin is applied, as LayoutParams margins are in
                // pixels.
                if (View.GONE == cleanButton.getVisibility()) {
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView
                            .getLayoutParams();
                    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    iconView.setLayoutParams(iconParams);
                } else {
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView
                            .getLayoutParams();
                    iconParams.bottomMargin = 18;
                    iconParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    iconView.setLayoutParams(iconParams);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (boostData != null && boostData.listener != null) {
            boostData.listener.onItemClick(boostData);
        }
    }

    private int computeProgress() {
        if (targetPercent > 0) {
            return (int) targetPercent;
        }
        // Without a total, usedPercent is a random whole value from 40 to 79. Otherwise it is the
        // share of total not counted as used: a total of 4000 with 1000 used gives 75.
        if (totalMemory <= 0) {
            usedPercent = new Random().nextInt(40) + 40;
        } else {
            usedPercent = ((float) (totalMemory - usedMemory) / (float) totalMemory) * 100;
        }

        // The cached-memory branch needs at least 100 and a positive total. Otherwise the target
        // is a random 20 to 32 percent of usedPercent, so 75 with rand 20 gives 15.
        if (cachedMemory >= 100 && totalMemory > 0) {
            targetPercent = usedPercent - ((float) (totalMemory - cachedMemory) / (float) totalMemory) * 100;
        } else {
            int rand = new Random().nextInt(13) + 20;
            targetPercent = usedPercent * rand / 100;
        }

        // A cached-memory result of zero or below falls back to the same random fraction.
        if (targetPercent <= 0) {
            int rand = new Random().nextInt(13) + 20;
            targetPercent = usedPercent * rand / 100;
        }
        return (int) targetPercent;
    }



    private void updateView() {
        int warningColor = context.getResources().getColor(R.color.color_ff0007);
        switch (state) {
            case STATE_OPTIMIZED:
                iconView.setImageResource(R.drawable.home_item_memory_boost_finish);
                // 判断是否刚刚优化过
                String boostedUsedMemory = NotificationBoostActivity.resultTitle;
                // A non-empty title that differs from the "optimized" string is treated as the
                // amount freed and formatted into the message.
                if (!TextUtils.isEmpty(boostedUsedMemory)
                        && !context.getResources().getString(R.string.string_optimized).equals(boostedUsedMemory)) {
                    String xMbTip = String.format(Locale.US,
                            context.getString(R.string.home_item_booster_size_used), boostedUsedMemory);
                    threadCountText.setText(xMbTip);
                } else {
                    // 提示已优化
                    threadCountText.setText(context.getResources().getString(R.string.string_optimized));
                }

                threadCountText.setTextColor(context.getResources().getColor(
                        R.color.color_rubbish_list_item_size));
                descText.setText(R.string.home_item_booster_size_used_tip);
                descText.setTextColor(context.getResources().getColor(
                        R.color.color_rubbish_scan_stay_dialog_cancel));
                cleanButton.setVisibility(View.GONE);
                break;
            case STATE_TO_OPTIMIZE:
                cleanButton.setVisibility(View.VISIBLE);
                // Clearing the shared title here makes the just-boosted check fail on every later
                // bind until the boost screen sets it again.
                NotificationBoostActivity.resultTitle = "";
                String xMbTip = String.format(Locale.US,
                        context.getString(R.string.home_item_booster_size_un_used), ((int) usedPercent) + "");
                threadCountText.setText(xMbTip + "%");

                descText.setText(R.string.home_item_booster_size_un_used_tip);
                threadCountText.setTextColor(warningColor);
                descText.setTextColor(warningColor);
                iconView.setImageResource(R.drawable.home_item_memory_boost);
                break;
        }
    }

}
