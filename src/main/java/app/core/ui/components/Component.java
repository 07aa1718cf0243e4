package app.core.ui.components;

/**
 * A configured part of a screen whose items are laid out in one of the ItemsStyle styles.
 */
public interface Component {

    /**
     * One of the ItemsStyle styles, naming how the items are laid out.
     */
    String getItemsStyle();
}
