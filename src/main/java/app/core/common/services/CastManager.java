package app.core.common.services;

import androidx.fragment.app.Fragment;

import com.prinorix.entity.Video;

import lib.core.radio.RadioPlayer;
import lib.core.radio.RadioPlayerImpl;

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

    /**
     * With no cast device, the radio plays here.
     */
    public RadioPlayer createRadioPlayer(RadioPlayerImpl.Listener listener) {
        return new RadioPlayerImpl(listener);
    }
}
