package clean;

import bolts.Task;

/**
 * A wrapper class for {@link  Task} that has limited subset of useful APIs.
 */
public class TaskCompleter<TResult> {
  /**
   * Created once and never replaced. All completion calls target this task, so only the first
   * result, error or cancel takes effect.
   */
  private final Task<TResult> task;

  public TaskCompleter() {
    task = new Task<TResult>();
  }

  /**
   * Gets the Task associated with this completer.
   */
  public Task<TResult> getTask() {
    return task;
  }

  /**
   * Closes the underlying Task as cancelled. If the underlying Task is already closed, the call will
   * fail and return false.
   *
   * @see Task#trySetCancelled()
   */
  public boolean tryCancel() {
    return task.trySetCancelled();
  }

  /**
   * Closes the underlying Task and sets its result value. If the underlying Task is already closed,
   * the call will fail and return false.
   *
   * @see Task#trySetResult(Object)
   */
  public boolean trySetResult(TResult result) {
    return task.trySetResult(result);
  }

  /**
   * Closes the underlying Task as faulted and sets its error. If the underlying Task is already
   * closed, the call will fail and return false.
   *
   * @see Task#trySetError(Exception)
   */
  public boolean trySetError(Exception error) {
    return task.trySetError(error);
  }

  /**
   * Closes the underlying Task as cancelled. If the underlying Task is already closed, the call
   * will fail and throw an exception.
   *
   * @see Task#trySetCancelled()
   * @see TaskCompleter#tryCancel()
   */
  public void cancel() {
    // Use the throwing variants where a second completion means a bug. Use the try variants when
    // several parties may race to complete the task.
    if (!tryCancel()) {
      throw new IllegalStateException("Cannot cancel a completed task.");
    }
  }
  /**
   * Closes the underlying Task and sets its result value. If the underlying Task is already closed,
   * the call will fail and throw an exception.
   *
   * @see Task#trySetResult(Object)
   * @see TaskCompleter#trySetResult(Object)
   */
  public void setResult(TResult result) {
    if (!trySetResult(result)) {
      throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }
  /**
   * Closes the underlying Task as faulted and sets its error. If the underlying Task is already
   * closed, the call will fail and throw an exception.
   *
   * @see Task#trySetError(Exception)
   * @see TaskCompleter#trySetError(Exception)
   */
  public void setError(Exception error) {
    if (!trySetError(error)) {
      throw new IllegalStateException("Cannot set the error on a completed task.");
    }
  }
}
