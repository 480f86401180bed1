package clean;

/**
 * An event handed to the loaded modules by ServiceLocator.dispatch; the id says what happened.
 */
public class TaskEvent {
    private final int id;

    public TaskEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
