package com.prinorix.entity.row;

import java.io.Serializable;

/**
 * The points and level a content object or a vote awards.
 */
public class Gamification implements Serializable {
}
