/*
 * Builds a search bar in code: a search icon at the start, a single-line text field in the middle
 * and a close button at the end that starts hidden. A query is submitted to the registered
 * OnSearchListener when the icon is clicked or Enter is released, and only if a listener is set
 * and the text is non-empty. Editor actions, text changes, focus changes and close clicks are
 * handed to separate listener classes, each given this layout. The background color comes from the
 * player options and defaults to white. The soft keyboard is hidden when the layout is detached
 * from its window.
 */
package com.prinorix.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.britezo.live.R;

import core.codes.options.OptionsRegistry;
import core.codes.options.model.PlayerOptions;
import core.codes.ui.search.CloseClickListener;
import core.codes.ui.search.EditableToText;
import core.codes.ui.search.SearchEditorActionListener;
import core.codes.ui.search.SearchFocusListener;
import core.codes.ui.search.SearchTextWatcher;
import core.codes.ui.util.DisplayUtils;
import core.codes.view.ViewLayoutUtils;

import java8.util.Optional;

public class SearchViewLayout extends RelativeLayout {

    /**
     * Passed as the flags argument to hideSoftInputFromWindow, so no extra hide behavior is
     * requested.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Read once per instance; when the Optional holds no options, the constructor falls back to a
     * white background.
     */
    public Optional<PlayerOptions> settings = OptionsRegistry.getOptions();
    public AppCompatEditText searchInput;
    public ImageView closeButton;
    /**
     * Stays null until setOnSearchListener is called; while it is null, clicks and Enter presses
     * submit nothing.
     */
    public OnSearchListener searchListener;
    public ImageView searchIcon;
    /**
     * One listener instance is shared by the input, the icon and the layout itself, so Enter
     * submits whichever of them has focus. Field initializers run before the constructor body, so
     * the listener already exists when the constructor attaches it.
     */
    public final OnKeyListener keyListener = this::handleKeyEvent;

    /**
     * Returns the field's text converted by EditableToText, or "" when the field or its Editable
     * is null. Callers therefore get a non-null String that they can test with TextUtils.isEmpty.
     */
    private String getText() {
        Object text = Optional.ofNullable(searchInput).map(AppCompatEditText::getText).map(EditableToText.INSTANCE).orElse(null);
        return (String) (text == null ? "" : text);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Ids are set before the input's layout rules are built, because START_OF and END_OF
        // refer to these ids.
        searchIcon = new AppCompatImageView(getContext(), null);
        searchIcon.setId(R.id.searchIcon);
        searchInput = new AppCompatEditText(getContext(), null);
        closeButton = new ImageView(getContext());
        closeButton.setId(R.id.searchCloseButton);

        // Search Icon
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        // Pins the icon to the start edge, centered vertically, with 10 raw pixels of margin on
        // each side.
        RelativeLayout.LayoutParams iparams1 = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        iparams1.addRule(ALIGN_PARENT_START);
        iparams1.addRule(CENTER_VERTICAL);
        iparams1.setMarginEnd(10);
        iparams1.setMarginStart(10);
        searchIcon.setLayoutParams(iparams1);
        addView(searchIcon);

        // Search Input
        RelativeLayout.LayoutParams iparams2 = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        // The MATCH_PARENT width is bounded by these two rules, so the input fills only the space
        // between the icon and the close button.
        iparams2.addRule(START_OF, closeButton.getId());
        iparams2.addRule(END_OF, searchIcon.getId());
        iparams2.addRule(CENTER_VERTICAL);
        searchInput.setLayoutParams(iparams2);
        searchInput.setSingleLine();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Plain text input; combined with setSingleLine, Enter submits instead of adding
        // a newline.
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        searchInput.setHint(R.string.search);
        // The editor-action, text and focus helpers each get this layout, so they can reach its
        // fields and methods.
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        // A click on the icon runs the same non-empty, listener-present check as Enter.
        searchIcon.setOnClickListener(this::onSearchClick);
        // Does this belongs here?
        searchInput.setOnKeyListener(keyListener);
        searchIcon.setOnKeyListener(keyListener);
        setOnKeyListener(keyListener);

        addView(searchInput);

        // Close Icon
        RelativeLayout.LayoutParams iparams3 = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        iparams3.addRule(ALIGN_PARENT_END);
        iparams3.addRule(CENTER_VERTICAL);
        iparams3.setMarginEnd(10);
        iparams3.setMarginStart(10);
        closeButton.setLayoutParams(iparams3);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Starts hidden; with GONE, START_OF falls back to the parent edge, so the input extends to
        // the end.
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        ViewLayoutUtils.styleButton(closeButton);

        addView(closeButton);

        // Any stored color, including a transparent one, replaces the white default.
        if (settings != null) {
            setBackgroundColor(settings.map(PlayerOptions::getSearchBackgroundColor).orElse(Color.WHITE));
        } else {
            setBackgroundColor(Color.WHITE);
        }
        // Converts 3dp to pixels for the current screen density and applies it as equal padding on
        // all four sides.
        int padding = DisplayUtils.dpToPx(3);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Hides the soft keyboard of the search field
     */
    public void hideKeyboard() {
        if (searchInput != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the search field's window token to find the keyboard to hide.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), NO_FLAGS);
        }
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setEditText(String value) {
        if (null != searchInput) {
            searchInput.setText(value);
        }
    }

    /**
     * Replaces the system search drawable that the constructor sets.
     */
    public void setSearchImageResource(@DrawableRes int value) {
        searchIcon.setImageResource(value);
    }

    public void setCloseImageResource(@DrawableRes int value) {
        closeButton.setImageResource(value);
    }

    /**
     * Nothing is submitted when the listener is null or the text is empty. For example, a field
     * holding "" submits nothing, while "cats" calls onSearch("cats").
     */
    public void onSearchClick(View v) {
        String text = getText();
        if (searchListener != null) {
            if (!TextUtils.isEmpty(text)) {
                searchListener.onSearch(text);
            }
        }
    }

    /**
     * Handles only Enter. On key-up it returns true even when nothing is submitted, so the event
     * is consumed. On Enter key-down it returns false, so default handling still runs. It returns
     * false for every other key and for a null event.
     */
    public boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // TODO Why can't we use the v param instead of the field?
            String text = getText();
            if (searchListener != null) {
                if (!TextUtils.isEmpty(text)) {
                    searchListener.onSearch(text);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the keyboard when the bar leaves the screen.
        hideKeyboard();
    }

    /**
     * onSearch only receives non-empty text.
     */
    public interface OnSearchListener {

        void onSearch(String query);
    }
}
