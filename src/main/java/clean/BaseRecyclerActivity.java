/*
 * Abstract activity base that inflates activity_base_recycler in onCreate and keeps its recycler
 * view and title bar views in protected fields for subclasses. The fields stay null until onCreate
 * runs, so subclasses may read them only after calling super.onCreate.
 */
package clean;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRecyclerActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected RecyclerView recyclerView;
    protected ImageView backButton;
    protected TextView titleView;
    protected ImageView rightButton;
    protected View titleLayout;

    public BaseRecyclerActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust patch hook: if a patch takes the call, neither the layout nor the lookups below
        // happen.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22286, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler);
        recyclerView = findViewById(R.id.rlv);
        // These ids come from the applock and av resource classes, so the inflated layout must
        // contain views with them.
        backButton = findViewById(com.kot.applock.R.id.iv_back);
        titleView = findViewById(com.kot.applock.R.id.tv_title);
        rightButton = findViewById(com.dranetix.av.R.id.iv_right);
        titleLayout = findViewById(com.kot.applock.R.id.title_layout);
    }
}
