/*
 * Holds a single mutable reference to the open content object. Setting null clears it, and readers
 * then get an empty Optional.
 */
package app.core.common.services;

import com.prinorix.entity.CODESContentObject;

import java8.util.Optional;

/**
 * The content object the user has open.
 */
public class ObjectManager {

    private CODESContentObject currentObject;

    public Optional<CODESContentObject> getCurrentObject() {
        return Optional.ofNullable(currentObject);
    }

    public void setCurrentObject(CODESContentObject object) {
        currentObject = object;
    }
}
