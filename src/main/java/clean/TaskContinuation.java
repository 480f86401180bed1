package clean;

import bolts.Continuation;
import bolts.Task;

/**
 * A function that receives the finished Task and returns the continuation's result.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> extends Continuation<TTaskResult, TContinuationResult> {

  /**
   * Declared to throw any Exception, so callers must handle checked failures.
   */
  TContinuationResult continueWith(Task<TTaskResult> task) throws Exception;

  @Override
  default TContinuationResult then(Task<TTaskResult> task) throws Exception {
    return continueWith(task);
  }
}
