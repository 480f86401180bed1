/*
 * Shows the image recycle bin: it loads recycled images in the background, wraps them in one
 * expanded group, and hosts a RubbishItemFragment to list them. The screen and that fragment talk
 * through the shared event bus. Sort choices, list/grid toggles, delete confirmations and new
 * intents go out as events, and TimedCount events come back to update the delete button. The bus
 * is registered in onCreate and unregistered in onDestroy, so events reach this screen only while
 * it exists.
 */
package com.miletix.filesgo.ui.cleaner.image;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import clean.SizeFormatter;
import clean.ImageCleanConfig;
import clean.PopupUtils;
import clean.DialogTipHelper;
import clean.FileItem;
import clean.ImageItem;
import clean.PhotoManager;
import clean.DeleteDialog;
import clean.StatusFlag;
import clean.DuplicateGroup;
import clean.DividerItem;
import clean.ItemRef;
import clean.IndexRange;
import clean.TimedCount;
import clean.RubbishItemFragment;
import clean.SortPopup;
import clean.DialogManager;
import clean.EventBusHolder;
import clean.TaskContinuation;
import clean.ScreenAnalytics;

import com.zenlenix.ui.activity.BaseActivity;
import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;

public class ImageRecycleActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout backView;
    private TextView cleanButton;
    private ImageView listStyleButton;
    private ImageView sortButton;
    private SortPopup sortPopup;

    private RubbishItemFragment recycleFragment;

    protected boolean isListMode = true;
    /**
     * Static list of recycled images, set by the background load and shared outside this instance;
     * it stays null or empty when nothing is found.
     */
    public static List<ImageItem> recycleItems = null;
    private DeleteDialog deleteDialog;
    /**
     * Counts confirmed deletes since postDeleteEvent last flagged its event as checked, compared
     * against the configured limit.
     */
    private int pendingCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_recyle);
        this.setStatusBarStyle(this.getResources().getColor(R.color.white), true);

        // Registering here is what lets onUpdateBottomEvent and onRecycle receive events;
        // onDestroy undoes it.
        EventBusHolder.getDefault().register(this);
        this.backView = findViewById(R.id.back);
        this.listStyleButton = findViewById(R.id.list_style);
        this.sortButton = findViewById(R.id.sort);
        this.cleanButton = findViewById(R.id.clean_btn);

        this.backView.setOnClickListener(this);
        this.listStyleButton.setOnClickListener(this);
        this.sortButton.setOnClickListener(this);
        this.cleanButton.setOnClickListener(this);

        // The fragment is added only after this asynchronous load finishes, so recycleFragment
        // stays null until then and the buttons that depend on it do nothing.
        this.loadRecycleItems();

        ScreenAnalytics.logEvent("picture_recover");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An ItemRef event is posted when the running screen receives a new intent, so subscribers
        // can react without the screen being recreated.
        EventBusHolder.getDefault().post(new ItemRef());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The screen finishes first, then runs the back hook, which does nothing extra.
                this.finish();
                this.onBackAction();
                break;
            case R.id.clean_btn:
                if (this.recycleFragment != null) {
                    // The dialog takes the fragment's selected count and checked type; type 1
                    // picks the image-specific message.
                    this.showDeleteDialog(this.recycleFragment.getSelectedCount(), this.recycleFragment.checkedType);
                }
                ScreenAnalytics.logClick("picture_recover", "recover_delete");
                break;
            case R.id.list_style:
                this.toggleListStyle();
                break;
            case R.id.sort:
                this.showSortPopup();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onUpdateBottomEvent(TimedCount event) {
        if (event == null) return;
        // The event's time field is used as the byte size shown on the delete button.
        this.updateCleanButton(event.time);
    }

    @Subscribe
    public void onRecycle(DividerItem event) {
        Toast.makeText(this, R.string.string_image_recycle_tip, Toast.LENGTH_SHORT).show();
    }

    protected void updateCleanButton(long size) {
        String formated;
        // A size of zero disables the button and shows the plain label. Any other size enables it
        // and wraps the formatted size in a coloured font tag, which Html.fromHtml turns into
        // styled text.
        if (size == 0) {
            this.cleanButton.setEnabled(false);
            formated = this.getResources().getString(R.string.string_delete) + " " + SizeFormatter.format(size);
        } else {
            this.cleanButton.setEnabled(true);
            formated = this.getResources().getString(R.string.string_delete) + " <font color='#FFE900'>" + SizeFormatter.format(size) + "</font>";
        }
        this.cleanButton.setText(Html.fromHtml(formated));
    }

    protected void toggleListStyle() {
        this.isListMode = !this.isListMode;
        this.refreshListStyleIcon();
        // switch list style for items
        StatusFlag flag = new StatusFlag();
        flag.enabled = this.isListMode;
        flag.status = -1;
        EventBusHolder.getDefault().post(flag);
    }

    private void refreshListStyleIcon() {
        if (this.isListMode) {
            this.listStyleButton.setImageResource(R.drawable.ic_cleaner_title_list);
        } else {
            this.listStyleButton.setImageResource(R.drawable.ic_cleaner_title_grid);
        }
    }


    private void showSortPopup() {
        // The popup and its listener are built once, on first use, and reused afterwards.
        if (sortPopup == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.view_popup_sort_layout, null);
            sortPopup = new SortPopup(content);
            sortPopup.setListener(new SortPopup.Listener() {
                @Override
                public void onSortByTime() {
                    // Each choice posts a numeric sort code, then closes the popup: 0 for time, 4
                    // for size, 1 for name, 2 for type.
                    postSortEvent(0);
                    PopupUtils.dismiss(sortPopup);
                }

                @Override
                public void onSortBySize() {
                    postSortEvent(4);
                    PopupUtils.dismiss(sortPopup);
                }

                @Override
                public void onSortByName() {
                    postSortEvent(1);
                    PopupUtils.dismiss(sortPopup);
                }

                @Override
                public void onSortByType() {
                    postSortEvent(2);
                    PopupUtils.dismiss(sortPopup);
                }
            });
        }

        try {
            // The popup opens only once the fragment exists; it is preset to the fragment's
            // current sort and placed with a negative horizontal offset from the sort button. Any
            // exception while showing it is printed and ignored.
            if (recycleFragment != null) {
                sortPopup.setSelectedSort(recycleFragment.getSortType());
                PopupUtils.showAt(sortPopup, this.sortButton,
                        - (int) getResources().getDimension(R.dimen.qb_px_82)
                        , (int) getResources().getDimension(R.dimen.qb_px_12));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isListMode() {
        return isListMode;
    }


    protected void setStatusBarStyle(int color, boolean dark) {
        Window window = this.getWindow();
        window.setStatusBarColor(color);
        // Below Android M only the colour is applied, because the light status bar flag needs M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        View decor = window.getDecorView();
        int option;
        if (dark) {
            // With dark set, the light-status-bar flag asks for dark status bar icons; both
            // branches also set LAYOUT_FULLSCREEN.
            option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decor.setSystemUiVisibility(option);
        } else {
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decor.setSystemUiVisibility(option);
        }
    }

    private void postSortEvent(int type) {
        // The sort request uses start -1, with end carrying the sort code chosen in the popup.
        IndexRange range = new IndexRange();
        range.start = -1;
        range.end = type;
        EventBusHolder.getDefault().post(range);
    }


    private void loadRecycleItems() {
        // Runs the load on a background thread; onSuccess then runs the continuation on the UI
        // thread, where fragment transactions are allowed.
        Task.callInBackground(new Callable<ListGroupItemForRubbish>() {
            @Override
            public ListGroupItemForRubbish call() throws Exception {
                try {
                    ListGroupItemForRubbish group = new ListGroupItemForRubbish();
                    List<FileItem> fileItems = new ArrayList<>();
                    try {
                        // 获取回收站数据
                        recycleItems = PhotoManager.getInstance().getRecycleItems(0L);
                        if(recycleItems != null && recycleItems.size() > 0){
                            for (ImageItem bean : recycleItems) {
                                // The group's totalSize is the sum of all item sizes. For example,
                                // items of 100 and 250 give 350.
                                group.totalSize += bean.size;
                                FileItem fileItem = bean.toFileItem();
                                // Each FileItem points back to its group so the group and its
                                // items stay linked.
                                fileItem.group = group;
                                fileItems.add(fileItem);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while reading the recycled items returns null, so no fragment
                        // is added.
                        return null;
                    }
                    group.items = fileItems;
                    group.expanded = true;
                    group.type = 1014;
                    return group;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Null is returned if reading the items or building the group throws; the
                // continuation then adds no fragment.
                return null;
            }
        }).onSuccess(new TaskContinuation<ListGroupItemForRubbish, Object>() {

            @Override
            public Object continueWith(Task<ListGroupItemForRubbish> task) throws Exception {
                if (task.getResult() != null) {
                    // The fragment gets index -1 with the header shown and delete type 2.
                    recycleFragment = RubbishItemFragment.newInstance(-1, task.getResult());
                    recycleFragment.showHeader = true;
                    recycleFragment.deleteType = 2;
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recycleFragment).commit();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    private void showDeleteDialog(int count, int type) {
        // A new dialog is built each time unless one is already showing, which stops repeated taps
        // from stacking dialogs.
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            // The title picks the plural form for count and fills the count in with US locale
            // formatting.
            String title = String.format(Locale.US, getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items,
                    count), count);
            int resId = type == 1 ? R.string.string_image_clean_tip : R.string.app_clean_confirm_delete_dialog_desc;
            String message = String.format(Locale.US, getString(resId), getString(R.string.string_big_file_delete_des));
            deleteDialog = new DeleteDialog(this, title, message,
                    getString(R.string.wa_clean_dialog_cancel_text),
                    getString(R.string.wa_clean_dialog_delete_text));
            deleteDialog.setIcon(R.drawable.ic_dialog_video_clean);

            deleteDialog.setListener(new DeleteDialog.Listener() {
                @Override
                public void onConfirm() {
                    postDeleteEvent();
                    DialogManager.dismiss(deleteDialog);
                    ScreenAnalytics.logClick("picture_recover_pop","recover_delete");
                }

                @Override
                public void onCancel() {
                    DialogManager.dismiss(deleteDialog);
                }

                @Override
                public void onDismiss() {
                    DialogManager.dismiss(deleteDialog);
                }
            });

            // The checkbox starts checked only when the helper says the tip should show, and the
            // helper then records that it was shown; otherwise it starts unchecked.
            if (DialogTipHelper.shouldShow(this.getApplicationContext())) {
                deleteDialog.setChecked(true);
                DialogTipHelper.markShown(this.getApplicationContext());
            } else {
                deleteDialog.setChecked(false);
            }

            DialogManager.show(deleteDialog);
        }
    }

    private void postDeleteEvent() {
        DuplicateGroup group = new DuplicateGroup();
        // Every confirm below the limit increments the counter and sends checked false; the one
        // that reaches the limit resets the counter and sends checked true. With a limit of 2,
        // confirms go 0→1 false, 1→2 false, then 2→0 true, so every third confirm is checked.
        if (pendingCount >= ImageCleanConfig.get(this.getApplicationContext()).getLimit()) {
            pendingCount = 0;
            group.checked = true;
        } else {
            pendingCount++;
            group.checked = false;
        }

        // The delete request carries an empty title and path with type -1; only the checked flag
        // varies.
        group.title = "";
        group.type = -1;
        group.path = "";
        EventBusHolder.getDefault().post(group);
    }

    @Override
    public void onBackPressed() {
        // The system back press runs the same empty hook as the back button.
        super.onBackPressed();
        this.onBackAction();
    }

    private void onBackAction() {
        // Nothing extra to do when leaving the screen.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus holds no reference to the destroyed screen.
        EventBusHolder.getDefault().unregister(this);
    }
}
