package arl.terminal.marinelogger.ui.presenters;

/**
 * A view that a presenter serves.
 */
public interface IView {
}
