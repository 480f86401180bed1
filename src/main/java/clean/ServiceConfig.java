package clean;

/**
 * Which daemon tasks and services DaemonManager starts or stops.
 */
public interface ServiceConfig {
    ScheduleTask[] getTasks();

    String[] getServices();
}
