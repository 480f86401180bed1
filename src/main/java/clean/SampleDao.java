/*
 * Declares lookup of a HashEntity by name and batch insertion.
 */
package clean;

public abstract interface SampleDao {

  public abstract HashEntity findByName(String enDesc);

  public abstract void insert(HashEntity... entities);
}
