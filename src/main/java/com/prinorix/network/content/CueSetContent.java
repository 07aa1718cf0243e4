/*
 * Response holding cue rolls, of which only the first array entry is read. CueRolls splits cues
 * into pre-, mid- and post-rolls and hides any cue the permission manager lets the user bypass.
 * PlaybackUtils.skipLimit decides how "skip" cues are treated.
 */
package com.prinorix.network.content;

import com.prinorix.app.App;
import com.prinorix.entity.cues.Cue;

import app.core.common.PlaybackUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shared.util.streams.Streams;

import java8.util.stream.Collectors;

public class CueSetContent extends BaseContent {

    private CueRolls[] objects;

    public CueRolls getRolls() {
        // Null when the array is null or empty, so callers must check before use.
        return isEmpty() ? null : objects[0];
    }

    public boolean isEmpty() {
        return objects == null || objects.length == 0;
    }

    public void setMidRoll(final Cue[] cues) {
        // Requires a non-empty array, because it writes straight into the first roll.
        objects[0].setMidRoll(cues);
    }

    public void setObjects(final CueRolls[] rolls) {
        objects = rolls;
    }

    public static class CueRolls implements Serializable {

        private Cue[] midRoll;
        private Cue[] postRoll;
        private Cue[] preRoll;

        private boolean checkIsValidCue(final Cue cue) {
            // Returns false only for a "product_offering" cue whose first package is absent or has
            // no packages of its own. The skip test in the first clause always holds for that
            // type.
            if ((PlaybackUtils.skipLimit <= 0 || !"skip".equals(cue.getCueType()))
                    && "product_offering".equals(cue.getCueType())
                    && (cue.getPackages().isEmpty()
                    || cue.getPackages().get(0) == null
                    || cue.getPackages().get(0).getPackages().isEmpty()))
                return false;
            return true;
        }

        private boolean hasPermission(final Cue cue) {
            // A cue with no bypass permissions is never bypassed, and while skipLimit is positive
            // neither is a "skip" cue. Otherwise the permission manager decides.
            if (cue.getBypassPermissions() == null
                    || cue.getBypassPermissions().isEmpty()
                    || PlaybackUtils.skipLimit > 0 && "skip".equals(cue.getCueType()))
                return false;
            return App.instance.services.getPermissionManager().hasPermissions(cue.getBypassPermissions());
        }

        public List<Cue> filteredCues(final Cue[] cues) {
            if (cues == null) return Collections.emptyList();
            // Keeps the cues the user cannot bypass. Unlike getMidRollMap, it does not apply
            // checkIsValidCue.
            return Streams.fromArray(cues).filter(cue -> !hasPermission(cue)).collect(Collectors.toList());
        }

        public List<Cue> getMidRoll() {
            return filteredCues(midRoll);
        }

        public Map<Long, List<Cue>> getMidRollMap() {
            final HashMap<Long, List<Cue>> map = new HashMap<>();
            if (midRoll != null) {
                for (Cue cue : midRoll) {
                    if (!checkIsValidCue(cue) || hasPermission(cue)) continue;
                    // Keys are the seek position divided by 10, truncated, so 12345 ms and 12349
                    // ms both land in one list under key 1234.
                    long seekPos = cue.getSeekMillis() / 10L;
                    final List<Cue> cueList = map.get(seekPos);
                    // Puts back the existing list, or a new one, so the following get never
                    // returns null.
                    map.put(seekPos, cueList != null ? cueList : new ArrayList<>());
                    map.get(seekPos).add(cue);
                }
            }
            return map;
        }

        public List<Cue> getPostRoll() {
            return filteredCues(postRoll);
        }

        public List<Cue> getPreRoll() {
            return filteredCues(preRoll);
        }

        public boolean hasMidRoll() {
            // Built from the filtered list without the validity check, so this can be true while
            // getMidRollMap is empty.
            return !getMidRoll().isEmpty();
        }

        public boolean hasPostRoll() {
            return !getPostRoll().isEmpty();
        }

        public boolean hasPreRoll() {
            return !getPreRoll().isEmpty();
        }

        public void setMidRoll(final Cue[] data) {
            this.midRoll = data;
        }

    }

}
