package com.prinorix.entity;

import java.io.Serializable;

/**
 * Text shown inline with a content object.
 */
public class InlineText implements Serializable {
}
