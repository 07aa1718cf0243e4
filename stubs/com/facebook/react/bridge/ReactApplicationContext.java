/*
 * Stand-in for React Native's bridge (react-android is served by no registry here), with what the
 * app's native modules call: the host application's context, as native modules get it.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
