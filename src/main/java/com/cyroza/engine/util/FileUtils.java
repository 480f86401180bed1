/*
 * File-system helpers for deleting a file or a directory tree, copying a file or a tree, and
 * reading a file's first line. copyDir calls copyFile for each regular file and recurses into
 * subdirectories, and deleteDir recurses the same way before removing each emptied directory.
 * Every method first offers the call to PatchProxy with changeQuickRedirect and returns that
 * result when the call is supported. Failures surface as return values or printed stack traces,
 * not as checked exceptions.
 */
package com.cyroza.engine.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * File utilities.
 *
 */
public final class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only an existing regular file is removed; an empty or missing path or a directory is
     * ignored, and the outcome of delete is not reported.
     */
    public static void deleteFile(String pathName) {
        if (PatchProxy.proxy(new Object[]{pathName}, null, changeQuickRedirect, true, 1070, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(pathName)) {
            File file = new File(pathName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Returns true once transferTo has been asked for the whole source size, and false when the
     * source is not an existing regular file, the target is a directory, or an IOException occurs.
     */
    public static boolean copyFile(File source, File target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, target}, null, changeQuickRedirect, true, 1071, new Class[]{File.class, File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean ret = false;
        if (source.exists() && source.isFile()) {
            if (target.isDirectory()) {
                return false;
            }
            if (target.exists()) {
                target.delete();
            }
            FileChannel ic = null;
            FileInputStream in = null;
            FileOutputStream out = null;
            FileChannel oc = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(target);
                ic = in.getChannel();
                oc = out.getChannel();
                ic.transferTo(0, ic.size(), oc);
                ret = true;
                // Closes the streams on the success path; a failure here is only printed and does
                // not change the true result.
                try {
                    in.close();
                    if (ic != null) {
                        ic.close();
                    }
                    out.close();
                    if (oc != null) {
                        oc.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // Handles may still be null here because the failure can happen before all four
                // were opened, so each opened one is closed and false is returned.
                e.printStackTrace();
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (ic != null) {
                        ic.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (oc != null) {
                        oc.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            } catch (Throwable th) {
                // Any other throwable is rethrown after the same cleanup.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (ic != null) {
                        ic.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (oc != null) {
                        oc.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                throw th;
            }
            return ret;
        } else return false;
    }

    /**
     * Returns how many regular files in the whole tree failed to copy, or -1 when the target
     * directory cannot be made or the count goes past 5; e.g. the sixth failure makes ret 6 and
     * returns -1.
     */
    public static int copyDir(File source, File target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, target}, null, changeQuickRedirect, true, 1072, new Class[]{File.class, File.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int ret = 0;
        if (target.exists() || target.mkdirs()) {
            File[] files = source.listFiles();
            // listFiles gives null when source is not a directory or cannot be listed, so the
            // target is still created and 0 is returned.
            if (files == null) {
                return ret;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && !copyFile(files[i], new File(target, files[i].getName()))) {
                    ret++;
                    if (ret > 5) {
                        return -1;
                    }
                }
                if (files[i].isDirectory()) {
                    // A negative subtree result is passed straight up, and a non-negative count is
                    // added so that the limit of 5 covers the whole tree.
                    int sub = copyDir(files[i], new File(target, files[i].getName()));
                    if (sub < 0) {
                        return sub;
                    }
                    ret += sub;
                    if (ret > 5) {
                        return -1;
                    }
                }
            }
            return ret;
        }
        return -1;
    }

    /**
     * Returns the first line without its terminator. An empty file gives null, because readLine
     * returns null at end of stream, and any Exception, such as a missing file, gives "".
     */
    public static String readFirstLine(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1073, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String ret = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(path));
            ret = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return "";
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
        // The reader was already closed inside the try, and a second close has no effect on a
        // closed reader.
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void deleteDir(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File dir = new File(path);
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
                return;
            }
            String[] tempList = dir.list();
            // When list returns null, the directory itself is left in place.
            if (tempList != null) {
                for (String str : tempList) {
                    if (str != null) {
                        String childPath;
                        // Avoids a doubled separator; e.g. "/data/x/" plus "a" gives "/data/x/a"
                        // rather than "/data/x//a".
                        if (path.endsWith(File.separator)) {
                            childPath = path + str;
                        } else {
                            childPath = path + File.separator + str;
                        }
                        File temp = new File(childPath);
                        if (temp.isFile()) {
                            temp.delete();
                        }
                        if (temp.isDirectory()) {
                            deleteDir(childPath);
                        }
                    }
                }
                // If any child could not be removed, this delete fails quietly, since a non-empty
                // directory cannot be deleted.
                dir.delete();
            }
        }
    }
}
