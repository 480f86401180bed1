package clean;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

/**
 * Draws the reminder row (type 120) between the newest batch and the rows read before; a tap on
 * it refreshes the list (NewsListPresenter.onItemClick).
 */
public class ReminderHandler extends NewsItemHandler {
    private int minScreenSize;

    public ReminderHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    public void setMinScreenSize(int minScreenSize) {
        this.minScreenSize = minScreenSize;
    }

    @Override
    public boolean createsType(int type) {
        return type == 120;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        TextView text = new TextView(parent.getContext());
        text.setText(R.string.news_reminder_refresh);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF2F80ED);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minScreenSize / 9));
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (item.getType() != 120) {
            return;
        }
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                adapter.getListener().onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
