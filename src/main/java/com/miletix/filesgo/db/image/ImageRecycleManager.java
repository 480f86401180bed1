/*
 * Wraps the image recycle DAO in a lazily created singleton so callers can insert, delete and
 * query ImageRecycle rows without touching the database directly. The constructor fetches the
 * database once through the application context. If that yields null, dao stays null and each of
 * the five data methods does nothing, with the two query methods returning a new empty list. Each
 * of those methods first offers its call to PatchProxy, and when the redirect reports the call as
 * supported, that result replaces the normal body.
 */
package com.miletix.filesgo.db.image;

import clean.AppContextHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ImageRecycleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the database could not be obtained; every data method checks it before use.
     */
    private ImageRecycleDao dao;

    private ImageRecycleManager() {
        ImageRecycleDatabase db = ImageRecycleDatabase.getInstance(AppContextHolder.getContext());
        dao = db == null ? null : db.getImageRecycleDao();
    }

    /**
     * Holder idiom: the JVM initialises instance on first access to this class, so the private
     * constructor runs once, lazily, under class-initialisation locking, on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        static final ImageRecycleManager instance = new ImageRecycleManager();
    }
    public static ImageRecycleManager getInstance() {
        return ImageRecycleManager.SingletonHolder.instance;
    }

    /**
     * Insert multiple records.
     */
    public void insert(ImageRecycle... records) {
        // If the redirect handles the call, the DAO insert is skipped entirely.
        if (PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 24484,
                new Class[]{ImageRecycle[].class}, void.class).isSupported) {
            return;
        }
        if (dao != null) {
            dao.insert(records);
        }
    }

    /**
     * Delete multiple records.
     */
    public void delete(ImageRecycle... records) {
        if (PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 24485,
                new Class[]{ImageRecycle[].class}, void.class).isSupported) {
            return;
        }
        if (dao != null) {
            dao.delete(records);
        }
    }

    /**
     * Query the records created at or after the given time.
     */
    @SuppressWarnings("unchecked")
    public List<ImageRecycle> queryExpired(long time) {
        // Long.valueOf boxes the primitive for the proxy's Object array, while the Class array
        // still declares long.class so the signature matches.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(time)}, this, changeQuickRedirect, false, 24486,
                new Class[]{long.class}, List.class);
        if (result.isSupported) {
            return (List<ImageRecycle>) result.result;
        }
        List<ImageRecycle> list = null;
        if (dao != null) {
            list = dao.getRecordsSince(time);
        }

        // On this path callers never receive null: a missing DAO or a null DAO result becomes an
        // empty list.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Delete records with path.
     */
    public void deleteByPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 24489, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (dao != null) {
            // The path string is handed to the DAO's deleteByUuid as its lookup key.
            dao.deleteByUuid(path);
        }
    }

    /**
     * Query multiple records with path.
     */
    @SuppressWarnings("unchecked")
    public List<ImageRecycle> queryByPath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 24490,
                new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List<ImageRecycle>) result.result;
        }
        List<ImageRecycle> list = null;
        if (dao != null) {
            // The path string is passed to getByUuid as its lookup key, as in deleteByPath.
            list = dao.getByUuid(path);
        }

        return list == null ? new ArrayList<>() : list;
    }
}
