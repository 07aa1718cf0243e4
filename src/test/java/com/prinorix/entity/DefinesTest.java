/*
 * Checks two entity helpers in plain JUnit: lookups on AssociationType by type string, and the
 * counters on UserSocial, which are returned as strings.
 */
package com.prinorix.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.britezo.live.R;
import com.prinorix.entity.defines.AssociationType;
import com.prinorix.entity.profile.UserSocial;

import org.junit.Test;

public class DefinesTest {

    @Test
    public void associationTypeMatchesExactNamesAndFallsBack() {
        assertEquals(R.string.trailer_watch, AssociationType.getTitle("trailer"));
        assertEquals(R.string.commentary, AssociationType.getDownloadSuffix("audio_commentary"));
        assertEquals(-1, AssociationType.getDownloadSuffix("website"));
        // Lookups are case-sensitive, so "Trailer" finds no type and getTitle falls back to
        // more_info instead of the trailer title.
        assertFalse(AssociationType.findType("Trailer").isPresent());
        assertEquals(R.string.more_info, AssociationType.getTitle("Trailer"));
        assertEquals(-1, AssociationType.getDownloadSuffix(null));
    }

    @Test
    public void socialCountersClampAtZeroAndReadOnlyDigits() {
        UserSocial social = new UserSocial();
        assertEquals("1", social.incrementNumFollowers());
        assertEquals("0", social.decrementNumFollowers());
        assertEquals("0", social.decrementNumFollowers());
        // A negative count reads as 0 through getPostsInt. Decrementing still leaves "-3"
        // unchanged, and incrementing from it gives "1", the same as counting up from zero.
        social.setNumPosts("-3");
        assertEquals(0, social.getPostsInt());
        assertEquals("-3", social.decrementNumPosts());
        assertEquals("1", social.incrementNumPosts());
    }
}
