/*
 * Lazily created singleton over CompressInfoDao, using the holder idiom, so the instance is built
 * on the first getInstance call. If the database could not be obtained at that point, each method
 * returns null or false without touching the DAO.
 */
package com.miletix.filesgo.db.compress;

import clean.AppContextHolder;

import java.util.List;

public class CompressManager {

    private CompressInfoDao dao;

    private CompressManager() {
        CompressDatabase database = CompressDatabase.getInstance(AppContextHolder.getContext());
        // The DAO is fixed at construction; if the context was null then, this instance stays
        // without a DAO for the rest of the process.
        dao = (database == null) ? null : database.getCompressInfoDao();
    }

    public static CompressManager getInstance() {
        return CompressManager.Holder.INSTANCE;
    }

    public static class Holder {
        final static CompressManager INSTANCE = new CompressManager();
    }

    public List<CompressInfo> getAll() {
        if(null == dao) {
            return null;
        }
        return dao.getAll();
    }

    public CompressInfo findByFileMd5(String fileMd5) {
        if(null == dao) {
            return null;
        }
        return dao.findByFileMd5(fileMd5);
    }

    /**
     * true only means the DAO was called; a constraint failure during the insert propagates as an
     * exception instead.
     */
    public boolean insert(CompressInfo... infos) {
        if(null == dao) {
            return false;
        }
        dao.insert(infos);
        return true;
    }

    public boolean delete(CompressInfo... infos) {
        if(null == dao) {
            return false;
        }
        dao.delete(infos);
        return true;
    }
}
