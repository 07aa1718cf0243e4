package com.prinorix.network.content;

/**
 * A list of objects inside a response.
 */
public class ObjectContainer<T> {

    private T[] objects;

    /**
     * Returns the array itself, not a copy; it is null until set.
     */
    public T[] getObjects() {
        return objects;
    }

    /**
     * Null when the list is missing or empty.
     */
    public T getFirst() {
        return objects != null && objects.length > 0 ? objects[0] : null;
    }
}
