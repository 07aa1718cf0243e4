package com.prinorix.entity.message;

import java.io.Serializable;

/**
 * The counter a message shows.
 */
public class MessageCounter implements Serializable {
}
