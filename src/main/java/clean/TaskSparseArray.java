package clean;

import android.util.LongSparseArray;

/**
 * The download scheduler's tasks by id.
 */
public class TaskSparseArray<E> extends LongSparseArray<E> {
}
