/*
 * Declares a variadic insert of IgnoreEntity rows and a getAll that lists them.
 */
package clean;

import java.util.List;

public interface IgnoreDao {
  void insert(IgnoreEntity... entity);

  List<IgnoreEntity> getAll();
}
