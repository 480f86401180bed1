package clean;

import bolts.Task;

/**
 * A function that receives the finished Task and returns the continuation's result.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> {

  /**
   * Declared to throw any Exception, so callers must handle checked failures.
   */
  TContinuationResult continueWith(Task<TTaskResult> task) throws Exception;
}
