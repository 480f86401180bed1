package clean;

/**
 * Unit of a scene's intervals.
 */
public enum SceneTimeUnit {
    MINUTES, HOURS, DAYS
}
