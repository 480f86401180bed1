/*
 * Declares a variadic insert of MarkEntity rows.
 */
package clean;

public interface MarkDao {
  void insert(MarkEntity... entity);
}
