package com.prinorix.entity.cues.ad;

/**
 * A VAST ad package.
 */
public class VastPackage extends AdPackage {
}
