package app.listener;

/**
 * The screen that shows the extension filter.
 */
public interface ExtensionPresenter {
}
