package core.common.nodle;

import android.content.Context;

/**
 * The nodle SDK's lifecycle, as the app drives it.
 */
public interface NodleManager {

    void initialize(Context context);

    void setIdentifier(String identifier);

    void onCreate();

    void start();

    void stop();
}
