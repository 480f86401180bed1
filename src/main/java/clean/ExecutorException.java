package clean;

/**
 * Wraps an exception thrown by an Executor.
 */
public class ExecutorException extends RuntimeException {
  /**
   * Unchecked wrapper, so it can be thrown where checked exceptions cannot. The cause is kept.
   */
  public ExecutorException(Exception e) {
    super("An exception was thrown by an Executor", e);
  }
}
