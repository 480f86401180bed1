package clean;

/**
 * The module ServiceLocator loads for the package records: event 512 (packages changed) sends the
 * records that wait.
 */
public class Module {

    public void onEvent(TaskEvent event) {
        if (event.getId() == 512) {
            ServiceLocator.getInstance().getPackageSyncer().upload();
        }
    }
}
