package clean;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A blocking queue of scan requests.
 */
public class TaskQueue<T> extends LinkedBlockingQueue<T> {
}
