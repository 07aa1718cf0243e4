package com.prinorix.entity.cues.ad;

import com.prinorix.entity.cues.Cue;

/**
 * An ad cue package, whose first package holds the ad to show.
 */
public abstract class Ad extends Cue {

    /**
     * Subclasses return the package whose ad is shown for this cue.
     */
    public abstract AdPackage getFirstPackage();
}
