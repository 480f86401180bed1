/*
 * Runs the system ping command and reports the average round-trip time through PingCallback. ping
 * replaces bad count and timeout values, builds the command and runs execPing on the calling
 * thread or on ThreadPool.executor. In sync mode the callback fires on the calling thread;
 * otherwise the outcome travels as a message to mainHandler, which invokes the callback on the
 * main looper.
 */
package clean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message protocol: what 0 means failure, what 1 means success with the average latency in
     * arg1, and obj carries the callback; a message with null obj is dropped, so an async ping
     * with no callback reports nothing.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24698, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    ((PingCallback) msg.obj).onPingFailed();
                    break;
                case 1:
                    ((PingCallback) msg.obj).onPingDone(msg.arg1);
                    break;
            }
        }
    };

    public interface PingCallback {
        void onPingDone(int latency);
        void onPingFailed();
    }

    public static void ping(final PingCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 24694, new Class[]{PingCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Default probe: asynchronous, three echo requests with a 3-second deadline.
        ping(false, "www.baidu.com", 3, 3, callback);
    }

    /**
     * @param sync    是否同步调用
     * @param host    需要Ping的域名或IP地址
     * @param count   次数，范围可为1 - 5，不在这范围内默认为3
     * @param timeout 超时时间，单位秒s，范围0 - 5，不在这范围内默认为5
     */
    public static void ping(boolean sync, String host, int count, int timeout, final PingCallback callback) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(sync ? (byte) 1 : (byte) 0), host, Integer.valueOf(count), Integer.valueOf(timeout), callback}, null, changeQuickRedirect, true, 24696, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, Integer.TYPE, PingCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Out-of-range values are replaced, not clamped: count 0 or 9 becomes 3, timeout -1 or 8
        // becomes 5, while count 2 with timeout 4 yields ping -c 2 -w 4 followed by the host.
        if (count < 1 || count > 5) {
            count = 3;
        }
        if (timeout < 0 || timeout > 5) {
            timeout = 5;
        }
        StringBuilder command = new StringBuilder();
        command.append("ping -c ").append(count).append(" -w ").append(timeout).append(" ").append(host);
        Runnable execTask = () -> execPing(command.toString(), sync, callback);
        if (sync) {
            execTask.run();
        } else {
            ThreadPool.executor.execute(execTask);
        }
    }

    private static void execPing(final String command, boolean sync, final PingCallback callback) {
        if (PatchProxy.proxy(new Object[]{command, Byte.valueOf(sync ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 24697, new Class[]{String.class, Boolean.TYPE, PingCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int times = 0;
        float totalTime = 0.0f;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // The output is read to its end before the finally block destroys the process, so
            // every reply printed within the deadline is parsed.
            while ((line = reader.readLine()) != null) {
                for (String time : line.split("\n")) {
                    if (time.contains("time=")) {
                        times++;
                        // For a line containing time=14.2 ms the text between time= and ms is
                        // 14.2; a line with time= but no later ms makes substring throw, which
                        // ends parsing but keeps the samples gathered so far.
                        int startIndex = time.indexOf("time=") + 5;
                        int endIndex = time.indexOf("ms", startIndex);
                        String timeValue = time.substring(startIndex, endIndex);
                        totalTime += Float.parseFloat(timeValue.trim());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // No parsed reply, or a sum of zero, counts as failure, including when exec or reading
        // threw before any sample.
        if (times == 0 || totalTime <= 0.0f) {
            if (sync) {
                callback.onPingFailed();
                return;
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(0, callback));
            return;
        }
        // Averages round up: replies of 12.3, 15.1 and 14.0 ms sum to 41.4, divide to 13.8 and
        // report 14.
        int avgLatency = (int) Math.ceil(totalTime / times);
        if (sync) {
            callback.onPingDone(avgLatency);
            return;
        }
        mainHandler.sendMessage(mainHandler.obtainMessage(1, avgLatency, 0, callback));
    }
}
