/*
 * The contract for an event tally: record one event, or reset the count.
 */
package clean;

public interface Counter {
    void resetCounter();

    void recordEvent();
}
