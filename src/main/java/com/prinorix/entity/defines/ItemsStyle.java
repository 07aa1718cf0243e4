/*
 * Constants and checks for a component's items style: columns, rows or showcase. The checks
 * compare the constant first, so a null style simply gives false.
 */
package com.prinorix.entity.defines;

import app.core.ui.components.Component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ItemsStyle {

    public static final String COLUMNS = "columns";
    public static final String ROWS = "rows";
    public static final String SHOW_CASE = "showcase";

    private ItemsStyle() {}

    /**
     * Throws if the component itself is null; only its style value may be null.
     */
    public static boolean isColumns(Component component) {
        return COLUMNS.equals(component.getItemsStyle());
    }

    public static boolean isRows(Component component) {
        return ROWS.equals(component.getItemsStyle());
    }

    public static boolean isShowcases(Component component) {
        return SHOW_CASE.equals(component.getItemsStyle());
    }

    /**
     * Overload for callers that hold only the style string; null gives false.
     */
    public static boolean isShowcases(String itemsStyle) {
        return SHOW_CASE.equals(itemsStyle);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {}

}
