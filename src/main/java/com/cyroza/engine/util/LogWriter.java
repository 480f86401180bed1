/*
 * Appends one content string to a file when run. Construction only captures the path, content and
 * tag, so the write happens on whichever thread calls run.
 */
package com.cyroza.engine.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public final class LogWriter implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String content;
    final String filePath;
    final String tag;

    /**
     * Package-private, so only code in this package creates writers.
     */
    LogWriter(String filePath, String content, String tag) {
        this.filePath = filePath;
        this.content = content;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1091, new Class[0], void.class).isSupported) {
            return;
        }
        BufferedWriter writer = null;
        try {
            // 以追加方式写入日志文件
            writer = new BufferedWriter(new FileWriter(this.filePath, true));
            writer.write(this.content);
            new StringBuilder("log to ").append(this.filePath).append(" success!");
        } catch (IOException e) {
            e.printStackTrace();
            new StringBuilder("log to ").append(this.filePath).append(" failed!");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
