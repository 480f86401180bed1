package clean;

/**
 * A daemon task of a ServiceConfig: the module class it runs.
 */
public class ScheduleTask {
    private final String moduleName;

    public ScheduleTask(String moduleName) {
        this.moduleName = moduleName;
    }

    public TaskParams toParams() {
        return new TaskParams().putString("model_name", moduleName);
    }
}
