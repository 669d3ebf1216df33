package app.cleaner;

/**
 * What MainActivity keeps as the run to start once the storage permissions are granted.
 */
public interface CleanTrigger {
}
