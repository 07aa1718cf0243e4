package com.prinorix.entity.social;

import java.io.Serializable;

/**
 * The viewer's interactions with a post.
 */
public class Interactions implements Serializable {
}
