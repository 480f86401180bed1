/*
 * Abstract base activity that inflates a shared list layout and exposes its list, back icon, right
 * icon, title and title bar as protected fields for subclasses.
 */
package com.miletix.filesgo.ui.recycler;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.R;

public abstract class BaseRecyclerViewActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    protected ImageView backView, rightView;
    protected TextView titleView;
    protected View titleLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields stay null until this runs, so subclasses must call super.onCreate before
        // touching them.
        setContentView(R.layout.activity_base_recycler);
        recyclerView = findViewById(R.id.rlv);
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.iv_right);
        titleLayout = findViewById(R.id.title_layout);

    }



}
