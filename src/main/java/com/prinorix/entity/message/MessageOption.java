package com.prinorix.entity.message;

import java.io.Serializable;

/**
 * One answer a message offers.
 */
public class MessageOption implements Serializable {
}
