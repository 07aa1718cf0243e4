package com.prinorix.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that a game plays in.
 */
public class GameWebView extends WebView {

    /**
     * Takes the layout attributes, so the view can be declared in XML.
     */
    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
