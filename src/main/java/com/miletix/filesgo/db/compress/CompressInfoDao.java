/*
 * Operations on compress_info records, implemented by CompressInfoDao_Impl and reached through
 * CompressManager.
 */
package com.miletix.filesgo.db.compress;

import java.util.List;

public interface CompressInfoDao {

    void insert(CompressInfo... infos);

    void delete(CompressInfo... infos);

    List<CompressInfo> getAll();

    CompressInfo findByFileMd5(String fileMd5);

}
