package com.lib.notification;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the notifications that arrived while the screen was off, newest first, for the lock
 * screen to show.
 */
public class ScreenOffNotifier {
    private static final int MAX = 20;
    private static final ScreenOffNotifier instance = new ScreenOffNotifier();
    private final List<StatusBarNotification> pending = new ArrayList<>();

    public static ScreenOffNotifier getInstance() {
        return instance;
    }

    public synchronized void show(StatusBarNotification sbn) {
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i).getKey().equals(sbn.getKey())) {
                pending.remove(i);
            }
        }
        pending.add(0, sbn);
        while (pending.size() > MAX) {
            pending.remove(pending.size() - 1);
        }
    }

    public synchronized List<StatusBarNotification> getPending() {
        return new ArrayList<>(pending);
    }

    public synchronized void clear() {
        pending.clear();
    }
}
