package clean;

/**
 * Posted on the event bus when the charger is plugged in.
 */
public class PowerConnectedEvent {
}
