package com.miletix.filesgo.ui.lock_wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import clean.MediaUtils;

import com.miletix.filesgo.R;
import com.zenlenix.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The photos on the storage; the one tapped becomes the lock-screen wallpaper.
 */
public class LockSelectWallpaperActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final List<File> photos = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mobile_wallpaper);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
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
                if (task.getResult() != null) {
                    for (File file : task.getResult()) {
                        photos.add(file);
                        names.add(file.getName());
                    }
                }
                adapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bitmap bitmap = BitmapFactory.decodeFile(photos.get(position).getAbsolutePath());
        boolean done = false;
        if (bitmap != null) {
            try {
                WallpaperManager.getInstance(this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                done = true;
            } catch (Exception e) {
                done = false;
            }
        }
        if (done) {
            Toast.makeText(this, R.string.closure_set_wallpaper, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "Could not set the lock-screen wallpaper", Toast.LENGTH_SHORT).show();
        }
    }
}
