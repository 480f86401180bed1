package com.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import clean.HashUtils;
import clean.MediaUtils;
import clean.DefaultSharedPrefs;
import clean.SizeFormatter;

import com.miletix.filesgo.R;
import com.miletix.filesgo.db.compress.CompressInfo;
import com.miletix.filesgo.db.compress.CompressManager;
import com.zenlenix.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Photo compress: the photos on the storage; the checked ones are compressed in place as JPEG and
 * each is recorded in compress_info.db, so a photo already compressed is not compressed again.
 */
public class CompressMainActivity extends BaseActivity implements View.OnClickListener {
    private static final int QUALITY = 60;

    private final List<File> photos = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private long lastDate;
    private boolean compressing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.img_compress);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button compressButton = new Button(this);
        compressButton.setText(R.string.closure_compress);
        compressButton.setOnClickListener(this);
        root.addView(compressButton);
        setContentView(root);
        load();
    }

    private void load() {
        Task.callInBackground(new Callable<List<File>>() {
            @Override
            public List<File> call() {
                List<File> found = new ArrayList<>();
                MediaUtils.findPhotos(Environment.getExternalStorageDirectory(), found);
                return found;
            }
        }).continueWith(new Continuation<List<File>, Void>() {
            @Override
            public Void then(Task<List<File>> task) {
                photos.clear();
                rows.clear();
                listView.clearChoices();
                if (task.getResult() != null) {
                    for (File file : task.getResult()) {
                        photos.add(file);
                        rows.add(file.getName() + "\n" + SizeFormatter.format(file.length()));
                    }
                }
                adapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        final List<File> checked = new ArrayList<>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (positions.get(i)) {
                checked.add(photos.get(i));
            }
        }
        if (checked.isEmpty() || compressing) {
            return;
        }
        compressing = true;
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                for (File file : checked) {
                    compress(file);
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                compressing = false;
                load();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Compresses one photo in place unless its content was compressed before; returns whether it
     * was.
     */
    public boolean compress(File file) {
        String path = file.getAbsolutePath();
        if (CompressManager.getInstance().findByFileMd5(HashUtils.fileMd5(path)) != null) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        File out = new File(path + ".tmp");
        try {
            OutputStream stream = new FileOutputStream(out);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("JPEG encoding failed");
                }
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            out.delete();
            return false;
        } finally {
            bitmap.recycle();
        }
        if (!out.renameTo(file)) {
            out.delete();
            return false;
        }
        // compress_date is the key: two photos done in the same millisecond get distinct dates.
        long now = Math.max(System.currentTimeMillis(), lastDate + 1);
        lastDate = now;
        CompressManager.getInstance().insert(new CompressInfo(now, path, HashUtils.fileMd5(path), path));
        DefaultSharedPrefs.putLong(this, "sp_last_photo_compress", now);
        return true;
    }
}
