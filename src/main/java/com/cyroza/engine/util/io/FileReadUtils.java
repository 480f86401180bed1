package com.cyroza.engine.util.io;

import com.cyroza.engine.util.IOUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileReadUtils {
    public static String readToString(String fileName) {
        InputStream in = null;
        try {
            in = new FileInputStream(fileName);
            return IOUtils.readStreamToString(in, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
