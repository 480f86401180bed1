package com.miletix.filesgo.db.image;

import java.util.List;

/**
 * Access to image_recycle rows; uuid keys the lookups and deletes.
 */
public interface ImageRecycleDao {
    void delete(ImageRecycle... imageRecycleArr);

    void deleteByUuid(String str);

    List<ImageRecycle> getByUuid(String str);

    List<ImageRecycle> getRecordsSince(long j);

    void insert(ImageRecycle... imageRecycleArr);
}
