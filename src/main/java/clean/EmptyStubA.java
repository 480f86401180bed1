/*
 * Declares an empty public class with no members or behavior.
 */
package clean;

public class EmptyStubA {
}
