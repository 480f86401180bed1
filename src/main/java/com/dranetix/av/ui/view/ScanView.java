package com.dranetix.av.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranetix.av.R;

import java.util.Locale;

/**
 * The scan page: title bar, progress, the path being scanned, file and threat counts, stop and
 * view-result buttons.
 */
public class ScanView extends FrameLayout {

    public interface Callback {
        void onStopClicked();

        void onSettingsClicked();

        void onBackClicked();

        void onViewResultClicked();

        void onStartSettingsClicked();
    }

    private Callback callback;
    private final TextView titleView;
    private final TextView progressView;
    private final ProgressBar progressBar;
    private final TextView pathView;
    private final TextView fileCountView;
    private final TextView threatCountView;
    private final TextView poweredByView;
    private final Button stopButton;
    private final Button viewResultButton;
    private int threatCount;
    private boolean paused;

    public ScanView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.av_scan_view, this, true);
        titleView = findViewById(R.id.av_scan_title);
        progressView = findViewById(R.id.av_scan_progress);
        progressBar = findViewById(R.id.av_scan_progress_bar);
        pathView = findViewById(R.id.av_scan_path);
        fileCountView = findViewById(R.id.av_scan_file_count);
        threatCountView = findViewById(R.id.av_scan_threat_count);
        poweredByView = findViewById(R.id.av_scan_powered_by);
        stopButton = findViewById(R.id.av_scan_stop);
        viewResultButton = findViewById(R.id.av_scan_view_result);
        titleView.setText(R.string.av_full_scan_title);
        setFileSize(0);
        threatCountView.setText(String.format(Locale.US, context.getString(R.string.av_threats_found), 0));
        findViewById(R.id.av_scan_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackClicked();
                }
            }
        });
        findViewById(R.id.av_scan_settings).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSettingsClicked();
                }
            }
        });
        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onStopClicked();
                }
            }
        });
        viewResultButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onViewResultClicked();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPoweredBy(String text) {
        poweredByView.setText(text);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressView.setText(progress + "%");
    }

    /**
     * Path updates are not drawn while the page is paused.
     */
    public void showPath(String path) {
        if (!paused) {
            pathView.setText(path);
        }
    }

    public void setFileSize(int count) {
        fileCountView.setText(String.format(Locale.US, getContext().getString(R.string.av_scanned_files), count));
    }

    public void addThreat() {
        threatCount++;
        threatCountView.setText(String.format(Locale.US, getContext().getString(R.string.av_threats_found), threatCount));
    }

    public void showScanFinished() {
        setProgress(100);
        pathView.setText("");
        stopButton.setVisibility(View.GONE);
        viewResultButton.setVisibility(View.VISIBLE);
    }

    public void pause() {
        paused = true;
    }

    public void resume(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                paused = false;
            }
        }, delay);
    }
}
