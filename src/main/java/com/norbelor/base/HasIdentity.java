package com.norbelor.base;

/**
 * Marker for entities that have ID.
 *
 */
public interface HasIdentity {
    /**
     * Returns unique id
     * @return Id
     */
    Object getId();
}
