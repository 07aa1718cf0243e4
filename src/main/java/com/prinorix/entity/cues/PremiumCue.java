package com.prinorix.entity.cues;

/**
 * A product offering cue that the app builds itself around premium content.
 */
public class PremiumCue extends Cue {
}
