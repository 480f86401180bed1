/*
 * Declares the cache operations: batch insert, delete by a list of ids, and caller-built queries.
 */
package clean;

import java.util.List;

public abstract interface CacheDao {

  public abstract void insert(CacheEntity... entities);

  /**
   * 删除缓存
   */
  public abstract void deleteByIds(String[] ids);

  public abstract List<CacheEntity> query(SqliteQuery query);
}
