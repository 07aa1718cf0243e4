/*
 * Runs the main screen's section menu. attach stores the activity and host, then builds one text
 * entry per configured section into the menu view, and initialize selects the first section.
 * Selection and group requests go to the activity. refresh reads the activity's currentSection to
 * mark the matching entry. reload builds no views while the activity's layout has no menu view.
 */
package app.core.ui.navigation;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britezo.live.R;
import com.prinorix.ui.CODESMainActivity;

import app.core.config.OptionsRegistry;
import app.core.config.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation by a menu bar with one entry a section; the sections in it are pinned. Choosing a
 * section selects it, and choosing the selected one again reselects it.
 */
public class MenuNavigator implements Navigator {

    /**
     * Kept in the same order as the menu's entries, so list index i is menu child i, and refresh
     * depends on this.
     */
    public final List<Section> pinnedSections = new ArrayList<>();
    private CODESMainActivity activity;
    private Host host;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void attach(CODESMainActivity activity, Host host) {
        this.activity = activity;
        this.host = host;
        reload();
    }

    @Override
    public void initialize() {
        if (!pinnedSections.isEmpty()) {
            // Does nothing when the configuration has no sections.
            activity.selectSection(pinnedSections.get(0));
        }
    }

    @Override
    public void selectSection(Section section) {
        // Same as openSection with group index 0.
        activity.onSectionSelected(section, 0);
    }

    @Override
    public void openSection(Section section, int groupIndex) {
        activity.onSectionSelected(section, groupIndex);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Marks the current section's entry.
     */
    @Override
    public void refresh() {
        LinearLayout menu = activity.findViewById(R.id.section_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            Section section = pinnedSections.get(i);
            // Sections match by their getSection() key rather than by object identity, so a
            // reloaded Section still matches. No entry is marked while currentSection is null.
            boolean selected = activity.currentSection != null && section.getSection().equals(activity.currentSection.getSection());
            TextView entry = (TextView) menu.getChildAt(i);
            entry.setSelected(selected);
            entry.setTextColor(selected ? Color.WHITE : Color.LTGRAY);
        }
    }

    /**
     * Builds the menu again from the configuration's sections.
     */
    @Override
    public void reload() {
        // The list is refilled before the menu check, so pinnedSections stays current even when
        // there is no menu view yet.
        pinnedSections.clear();
        pinnedSections.addAll(OptionsRegistry.getSections());
        LinearLayout menu = activity.findViewById(R.id.section_menu);
        if (menu == null) {
            return;
        }
        menu.removeAllViews();
        for (Section section : pinnedSections) {
            TextView entry = (TextView) activity.getLayoutInflater().inflate(R.layout.menu_entry, menu, false);
            entry.setText(section.getTitle());
            entry.setOnClickListener(view -> onEntryClicked(section));
            menu.addView(entry);
        }
        refresh();
    }

    @Override
    public void update() {
        refresh();
        host.notifyFragmentsToolbar();
    }

    @Override
    public void clearNotificationBadge() {
        activity.findViewById(R.id.notification_badge).setVisibility(View.GONE);
    }

    private void onEntryClicked(Section section) {
        // Tapping the entry of the section already shown reselects it at group 0 instead of
        // selecting it again.
        if (activity.currentSection != null && section.getSection().equals(activity.currentSection.getSection())) {
            activity.onSectionReselected(section, 0);
        } else {
            activity.selectSection(section);
        }
    }
}
