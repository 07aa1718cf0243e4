package com.prinorix.entity.cues.ad;

import java.io.Serializable;

/**
 * The teaser an ad package shows.
 */
public class Teaser implements Serializable {
}
