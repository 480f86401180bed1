/*
 * Declares inserting records, listing them all, and deleting by file path.
 */
package clean;

import java.util.List;

public interface RecordDao {
  void insert(RecordEntity... entity);

  List<RecordEntity> getAll();

  void deleteByPath(String filePath);
}
