/*
 * Manages the on-disk log files. writeLog appends to a current file that rolls over to a numbered
 * sibling near 20480 bytes and trims the oldest unmarked files once their count reaches maxFiles.
 * Each new file starts with a key header from signedBytes. listLogFiles walks every directory in
 * the static logDirs list, which all instances share, and returns files newest first via
 * LogFileComparator. writeHeartBeat overwrites a single heart_beat.log, and both writers are
 * skipped when LockPool.getLogLock() yields no lock.
 */
package com.cyroza.engine.logsend;

import android.text.TextUtils;

import com.cyroza.engine.payload.ByteSource;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * 日志文件的存储：写入日志并按大小切换文件，列举日志文件，写入心跳文件。
 */
public class LogFileStore {

    /**
     * Threshold for the number of unmarked log files at which writeLog deletes the oldest tenth.
     */
    private int maxFiles;
    private KeyProvider keyProvider;
    private ByteSource byteSource;
    private String sessionKey;
    /**
     * Static, so every instance reads the same directories; listLogFiles copies it under the class
     * lock before walking it.
     */
    private final static List logDirs = new ArrayList();
    private String heartBeatDir;
    /**
     * Substring that decides whether a file counts as marked in listLogFiles and isMarkedFile.
     */
    private String marker;
    /**
     * Path of the file writeLog appends to; it moves forward whenever a rollover happens.
     */
    private String currentLogPath;

    public final ByteSource getByteSource() {
        return byteSource;
    }

    /**
     * 根据当前文件名和待写入数据的长度，求出新的可写入的文件名。
     *
     * @param dirPath         文件路径
     * @param currentFileName 当前文件名
     * @param size            待写入数据的长度
     * @return 累加之后的文件名，如果规则不匹配则返回原来的名字
     */
    private static String getLogFileName(String dirPath, String currentFileName, long size) {
        File currentFile = new File(dirPath, currentFileName);
        if (currentFile.exists() && currentFile.length() + size > 20480L) {
            // Example: app_3.log holding 20000 bytes with 600 to write exceeds 20480, so index 3
            // becomes 4 and app_4.log is tried; if that also has 20000 bytes, app_5.log is checked
            // next, until a missing or roomy file turns up. A name without '_' is returned
            // unchanged.
            int underlineIdx = currentFileName.lastIndexOf('_');
            if (underlineIdx != -1) {
                String basename = currentFileName.substring(0, underlineIdx + 1);
                String fileIndex = currentFileName.substring(underlineIdx + 1, currentFileName.lastIndexOf('.'));
                int fileIdx = 0;
                try {
                    fileIdx = Integer.parseInt(fileIndex);
                    fileIdx++;
                } catch (NumberFormatException e) {
                    Logger.logError("LogStorage", "getLogFileName meets exception", e);
                }
                String newFilename;
                while (true) {
                    newFilename = basename + fileIdx + ".log";
                    File newFile = new File(dirPath, newFilename);
                    // A candidate is accepted only if it stays strictly below 20480 after the
                    // write, so one that would land on exactly 20480 is skipped.
                    if (!newFile.exists() || newFile.length() + size < 20480L) {
                        break;
                    }
                    fileIdx++;
                }
                currentFileName = newFilename;
            }
        }
        return currentFileName;
    }

    // type 的位 1 选取路径含标记的文件，位 2 选取路径不含标记的文件
    private ArrayList listLogFiles(File file, int type) {
        ArrayList logFiles = new ArrayList();
        File[] children = file.listFiles();
        // listFiles returns null for a non-directory or unreadable path, which yields an empty
        // list.
        if (children == null) return logFiles;
        for (File child : children) {
            if (child.isDirectory()) {
                logFiles.addAll(listLogFiles(child, type));
            } else {
                String path = child.getAbsolutePath();
                // The marker is tested against the full absolute path, so a marker in any parent
                // directory name also counts; type 3 returns every file.
                if ((type & 1) != 0 && path.contains(marker)) {
                    logFiles.add(child);
                }
                if ((type & 2) != 0 && !path.contains(marker)) {
                    logFiles.add(child);
                }
            }
        }
        return logFiles;
    }

    private byte[] signedBytes(String data) {
        // Builds the key, a newline, the data and a newline, encoded with the platform default
        // charset.
        String signed = keyProvider.getKey()
                .concat("\n")
                .concat(data)
                .concat("\n");
        return signed.getBytes();
    }

    public final ArrayList listLogFiles(int type) {
        ArrayList allLogFiles = new ArrayList();

        ArrayList preLogDirs;
        synchronized (LogFileStore.class) {
            preLogDirs = new ArrayList(logDirs);
        }
        for (String preLogDir : (ArrayList<String>) preLogDirs) {
            File curLogDir = new File(preLogDir);
            if (curLogDir.exists()) {
                allLogFiles.addAll(listLogFiles(curLogDir, type));
            }
        }
        if (allLogFiles.size() > 1) {
            // 如果在排序过程中日志文件被其它线程删除了，则直接返回未排序前的日志文件列表
            ArrayList newList = new ArrayList(allLogFiles);
            try {
                // The comparator calls exists() and lastModified() live, so a file deleted
                // mid-sort can make the ordering inconsistent and Collections.sort throw.
                Collections.sort(newList, new LogFileComparator(this));
                return newList;
            } catch (IllegalArgumentException e) {
                return allLogFiles;
            }
        } else
            return allLogFiles;
    }

    final void writeLog(String log) {
        if (TextUtils.isEmpty(log)) return;

        // 文件数达到上限时，删除按时间排在最后（最旧）的十分之一
        ArrayList unmarkedLogs = listLogFiles(2);
        // Example: with maxFiles 20 and 25 unmarked files, deleteCount is 2 and indices 23 and 24,
        // the two oldest, are deleted; under 10 files the integer division gives 0 and nothing is
        // removed. This pruning runs before the lock is taken.
        if (unmarkedLogs.size() >= maxFiles) {
            int deleteCount = unmarkedLogs.size() / 10;
            for (int i = unmarkedLogs.size() - deleteCount; i < unmarkedLogs.size(); i++) {
                ((File) unmarkedLogs.get(i)).delete();
            }
        }

        Lock logFileLock = LockPool.getLogLock();
        // Without a lock from the pool the entry is dropped silently.
        if (logFileLock == null) return;

        logFileLock.lock();
        try {
            String currentLogPath = this.currentLogPath;
            byte[] contentBytes;
            // The length of these data bytes, not of the log string, drives the rollover check
            // below.
            byte[] content = this.byteSource.getDataBytes();
            long length = content.length;
            File currentLogFile = new File(currentLogPath);
            // 写入后超过 20480 字节时切换到下一个日志文件
            if (currentLogFile.length() + length >= 20480L) {
                currentLogFile = new File(currentLogPath);
                currentLogPath = getLogFileName(currentLogFile.getParent(), currentLogFile.getName(), length);
                currentLogPath = currentLogFile.getParent() + File.separator + currentLogPath;
                this.currentLogPath = currentLogPath;
            }
            File file = new File(currentLogPath);
            // A fresh file gets signedBytes(log), the key header plus this entry; an existing file
            // gets the data bytes instead.
            if (!file.exists()) {
                contentBytes = signedBytes(log);
            } else {
                contentBytes = content;
            }
            // Appends to the file; IOException and any other exception are printed and swallowed,
            // and the lock is released in finally.
            IOUtils.writeBytes(contentBytes, file, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            logFileLock.unlock();
        }
    }

    final boolean isMarkedFile(File file) {
        if (file == null) return false;

        // Only the parent directory path is checked, unlike listLogFiles which tests the full
        // path; a file with no parent counts as unmarked.
        String path = file.getParent();
        return !TextUtils.isEmpty(path) && path.contains(marker);
    }

    final File writeHeartBeat(final String content) {
        if (TextUtils.isEmpty(content)) return null;

        Lock heartBeatLock = LockPool.getLogLock();
        if (heartBeatLock == null) return null;

        File dir = new File(heartBeatDir);
        final File file = new File(dir, "heart_beat.log");

        heartBeatLock.lock();
        try {
            // append is false, so each heartbeat replaces the previous content with the key header
            // and this content.
            IOUtils.writeBytes(signedBytes(content), file, false);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            heartBeatLock.unlock();
        }
        // The file is returned even when the write failed.
        return file;
    }

    final String getSessionKey() {
        return sessionKey;
    }

}
