package arl.terminal.marinelogger.common.interfaces;

/**
 * An activity that shows the sync button.
 */
public interface IActivityBase {
    /**
     * Enables the sync button while any milestone log is not synced, disables it otherwise.
     */
    void invalidateSyncButtonState();
}
