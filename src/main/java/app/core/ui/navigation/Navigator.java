package app.core.ui.navigation;

import com.prinorix.ui.CODESMainActivity;

import app.core.config.model.Section;

/**
 * The main screen's navigation between the sections of the configuration.
 */
public interface Navigator {

    /**
     * The screen that shows the navigation.
     */
    interface Host {
        void refreshNavigation();

        void reloadNavigation();

        void notifyFragmentsToolbar();

        void updateNavigation();
    }

    /**
     * The layout the activity uses with this navigation.
     */
    int getLayoutId();

    void attach(CODESMainActivity activity, Host host);

    /**
     * Opens the first section.
     */
    void initialize();

    void selectSection(Section section);

    /**
     * groupIndex picks the group within the section to show; selectSection starts at the first
     * group.
     */
    void openSection(Section section, int groupIndex);

    /**
     * Whether the navigation used the back press itself.
     */
    boolean handleBackPressed();

    void refresh();

    void reload();

    void update();

    void clearNotificationBadge();
}
