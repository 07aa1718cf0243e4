package com.prinorix.entity.social;

import com.prinorix.entity.CODESContentObject;

/**
 * Base of the content that users create and follow: users, comments, tags and notifications.
 */
public abstract class CODESSocialObject extends CODESContentObject {
}
