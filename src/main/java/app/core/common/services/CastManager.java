package app.core.common.services;

import androidx.fragment.app.Fragment;

import com.prinorix.entity.Video;

/**
 * Stand-in for casting to a TV device, which this build has none of: no cast session is ever
 * connected, so videos play on the device.
 */
public class CastManager {

    public boolean isConnected() {
        return false;
    }

    public Fragment createCastFragment(Video video, boolean live) {
        return new Fragment();
    }

    public void disconnect() {
    }
}
