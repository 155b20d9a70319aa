package com.amazon.dcp.framework;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Some useful helper methods related to Collections.
 */
public final class CollectionHelpers {
    private CollectionHelpers() { }

    /**
     * True if any element of the collection equals any of elems. Empty elems or an empty
     * collection gives false; a null in the collection throws, because equals is called on it.
     */
    public static <T> boolean containsAny(Collection<T> collection, T... elems) {
        for (T elem : collection) {
            for (T elem2 : elems) {
                if (elem.equals(elem2)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Calling #c.toArray() results in getting an Object[] - which cannot be
     * reasonably typecast to a T[]. This does the trick for us by allocating an
     * array with specified type to fill with the data.
     * 
     * Closest thing to X[] XArr = [(X)] c;
     * 
     * @param <T> The type of Object contained in the collection
     * @param c The collection to extract an array from
     * @param classRef The class object that describes the type of array contained
     * @return A T[] containing the elements of the collection.
     */
    public static <T> T[] toArray(Collection<T> c, Class<T> classRef) {
        // The array is sized exactly to c.size(), so toArray fills it rather than allocating an
        // Object[]; the cast is unchecked but holds because of classRef.
        return c.toArray((T[])Array.newInstance(classRef, c.size()));
    }
}
