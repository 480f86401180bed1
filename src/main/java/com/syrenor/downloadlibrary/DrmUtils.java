package com.syrenor.downloadlibrary;

/**
 * OMA DRM forward-lock files, which are converted while they are written.
 */
public class DrmUtils {

    public static boolean isDrm(String mimeType) {
        return "application/vnd.oma.drm.message".equals(mimeType);
    }
}
