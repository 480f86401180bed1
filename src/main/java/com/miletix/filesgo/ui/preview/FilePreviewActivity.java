package com.miletix.filesgo.ui.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import clean.EventBusHolder;
import clean.FileItem;
import clean.ImageLoader;
import clean.ItemRef;
import clean.MediaUtils;
import clean.PhotoManager;
import clean.SizeFormatter;
import clean.TimeFormatUtils;
import clean.ZipFilePreviewFragment;

import com.miletix.filesgo.R;
import com.miletix.filesgo.utils.FileOpener;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.zenlenix.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the file at child_position of the list the caller filled (previewFiles, also reached as
 * previewList): an archive through ZipFilePreviewFragment, else its picture (images), name, size,
 * date and path with "open". From the recycle bin (delete_type 2) it offers restore instead.
 */
public class FilePreviewActivity extends BaseActivity implements View.OnClickListener {
    public static final List<FileItem> previewFiles = new ArrayList<>();
    public static final List previewList = previewFiles;

    private FileItem item;
    private int deleteType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getIntent().getIntExtra("child_position", -1);
        deleteType = getIntent().getIntExtra("delete_type", 0);
        if (position < 0 || position >= previewFiles.size()) {
            finish();
            return;
        }
        item = previewFiles.get(position);
        setContentView(R.layout.activity_file_preview);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(item.name);
        if (item.path != null && item.path.toLowerCase(Locale.US).endsWith(".zip")) {
            FileListItem listItem = new FileListItem();
            listItem.type = item.type;
            listItem.fileName = item.name;
            listItem.filePath = item.path;
            listItem.fileSize = item.size;
            listItem.modifiedTime = item.lastModified;
            ZipFilePreviewFragment fragment = new ZipFilePreviewFragment();
            fragment.setItem(listItem);
            findViewById(R.id.preview_info).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().add(R.id.preview_container, fragment).commit();
            return;
        }
        ImageView imageView = findViewById(R.id.preview_image);
        if (MediaUtils.getKind(item.path) == MediaUtils.KIND_IMAGE) {
            ImageLoader.with(this).load(item.path).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.preview_name)).setText(item.name);
        ((TextView) findViewById(R.id.preview_size)).setText(SizeFormatter.formatSize(item.size));
        ((TextView) findViewById(R.id.preview_time)).setText(getString(R.string.modified, TimeFormatUtils.formatDate(item.lastModified)));
        ((TextView) findViewById(R.id.preview_path)).setText(item.path);
        TextView button = findViewById(R.id.preview_btn);
        button.setText(deleteType == 2 ? R.string.preview_restore : R.string.preview_open);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.preview_btn) {
            if (deleteType == 2) {
                boolean restored = PhotoManager.getInstance().restore(item.path);
                Toast.makeText(this, restored ? R.string.preview_restored : R.string.preview_restore_failed, Toast.LENGTH_SHORT).show();
                if (restored) {
                    previewFiles.remove(item);
                    // The bin's list drops the restored photo.
                    EventBusHolder.getDefault().post(new ItemRef());
                    finish();
                }
            } else {
                FileOpener.openFile(this, new File(item.path));
            }
        }
    }
}
