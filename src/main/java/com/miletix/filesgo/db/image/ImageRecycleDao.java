/*
 * Declares the insert, delete and query calls on image_recycle that ImageRecycleDaoImpl carries
 * out through Room.
 */
package com.miletix.filesgo.db.image;

import java.util.List;

public interface ImageRecycleDao {
    void delete(ImageRecycle... imageRecycleArr);

    void deleteByUuid(String uuid);

    List<ImageRecycle> getByUuid(String uuid);

    List<ImageRecycle> getRecordsSince(long sinceTime);

    void insert(ImageRecycle... imageRecycleArr);
}
