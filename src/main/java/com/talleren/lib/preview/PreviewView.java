package com.talleren.lib.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lists the entries of an archive; tells the callback when the file cannot be read as one.
 */
public class PreviewView extends LinearLayout {

    public interface FailParseFileCallback {
        void onFailParseFile();
    }

    private FailParseFileCallback failCallback;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFailParseFileCallback(FailParseFileCallback callback) {
        this.failCallback = callback;
    }

    public void setFilePath(String path) {
        removeAllViews();
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                TextView entryView = new TextView(getContext());
                entryView.setText(entries.nextElement().getName());
                entryView.setPadding(0, 8, 0, 8);
                addView(entryView);
            }
        } catch (Exception e) {
            if (failCallback != null) {
                failCallback.onFailParseFile();
            }
        }
    }
}
