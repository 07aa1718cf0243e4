package com.prinorix.network.content;

/**
 * Base of the responses that the content server sends.
 */
public abstract class BaseContent {
}
