package app.core.ui.main;

/**
 * A fragment with toolbar content of its own, updated when the toolbars change.
 */
public interface ToolbarAwareFragment {

    /**
     * Called on toolbar refresh events, after feed content loads, and from parent fragments.
     */
    void updateToolbar();
}
