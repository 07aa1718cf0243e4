package com.prinorix.entity;

import java.io.Serializable;

/**
 * One encoding of a video.
 */
public class Rendition implements Serializable {
}
