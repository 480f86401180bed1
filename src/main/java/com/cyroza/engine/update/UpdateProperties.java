/*
 * Update metadata held as Properties, with typed getters for the is_new, version, real_update_url,
 * file_size and file_md5 keys. Each getter throws UpdateCheckException when its key is missing or
 * empty, and trims whitespace from the value it returns.
 */
package com.cyroza.engine.update;

import android.text.TextUtils;

import com.cyroza.engine.update.error.UpdateCheckException;
import com.cyroza.engine.util.Logger;

import java.util.Properties;

/**
 * 升级属性
 * 
 */
public final class UpdateProperties extends Properties {
    public final boolean isNew() throws UpdateCheckException {
        String result = getProperty("is_new");
        if (TextUtils.isEmpty(result)) {
            throw new UpdateCheckException("is_new can't be found");
        }
        // Only "0" means no update: "1" gives true, "0" gives false, and any other text, such as
        // "yes", also gives true.
        return result.trim().equals("1") ? true : (!result.trim().equals("0"));
    }

    public final String getVersion() throws UpdateCheckException {
        String result = getProperty("version");
        if (TextUtils.isEmpty(result)) {
            throw new UpdateCheckException("version can't be found");
        }
        return result.trim();
    }

    public final String getRealUpdateUrl() throws UpdateCheckException {
        String result = getProperty("real_update_url");
        if (TextUtils.isEmpty(result)) {
            throw new UpdateCheckException("real_update_url can't be found");
        }
        return result.trim();
    }

    public final long getFileSize() throws UpdateCheckException {
        long l = 0;
        String result = getProperty("file_size");
        if (TextUtils.isEmpty(result)) {
            throw new UpdateCheckException("file_size can't be found");
        }
        try {
            // A size that is present but unparsable, such as "12kb", is logged and gives 0 instead
            // of throwing.
            l = Long.parseLong(result.trim());
        } catch (NumberFormatException e) {
            Logger.error("getFileSize meets exception", e);
        }
        return l;
    }

    public final String getFileMd5() throws UpdateCheckException {
        String result = getProperty("file_md5");
        if (TextUtils.isEmpty(result)) {
            throw new UpdateCheckException("file_md5 can't be found");
        }
        return result.trim();
    }
}
