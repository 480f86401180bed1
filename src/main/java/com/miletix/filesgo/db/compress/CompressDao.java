/*
 * Data-access contract for CompressItem rows: list all, bulk insert or delete, find by name.
 */
package com.miletix.filesgo.db.compress;

import java.util.List;

public interface CompressDao {

    List<CompressItem> getAll();

    void insert(CompressItem... infos);

    void delete(CompressItem... infos);

    CompressItem findByName(String name);
}
