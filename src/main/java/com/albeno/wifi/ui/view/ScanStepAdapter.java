package com.albeno.wifi.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeno.wifi.R;

import java.util.ArrayList;
import java.util.List;

import clean.ScanStep;

/**
 * Shows the Wi-Fi check steps as rows of the container, one row added per step as it starts;
 * refresh shows each row's current state.
 */
public class ScanStepAdapter {
    private static final int[] NAMES = {R.string.wifi_step_0, R.string.wifi_step_1, R.string.wifi_step_2,
            R.string.wifi_step_3, R.string.wifi_step_4, R.string.wifi_step_5};
    private final LinearLayout container;
    private final List<StepRow> rows = new ArrayList<>();
    private List<ScanStep> steps = new ArrayList<>();

    public ScanStepAdapter(LinearLayout container) {
        this.container = container;
    }

    public void setSteps(List<ScanStep> steps) {
        this.steps = steps;
    }

    public StepRow addStep(ScanStep step) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_wifi_scan_step, container, false);
        StepRow row = new StepRow(view, step);
        rows.add(row);
        container.addView(view);
        row.bind();
        return row;
    }

    public void refresh() {
        for (StepRow row : rows) {
            row.bind();
        }
    }

    public class StepRow {
        private final View view;
        private final ScanStep step;

        StepRow(View view, ScanStep step) {
            this.view = view;
            this.step = step;
            view.setAlpha(0f);
        }

        void bind() {
            ((TextView) view.findViewById(R.id.wifi_step_name)).setText(NAMES[step.id]);
            String state;
            switch (step.state) {
                case 1:
                    state = "...";
                    break;
                case 2:
                    state = "\u2716";
                    break;
                case 3:
                    state = "\u2714";
                    break;
                default:
                    state = "";
                    break;
            }
            ((TextView) view.findViewById(R.id.wifi_step_state)).setText(state);
        }

        public void show(long delay) {
            view.animate().alpha(1f).setStartDelay(delay).setDuration(300L).start();
        }
    }
}
