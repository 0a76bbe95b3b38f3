package lu.teltevia.fleetback.edit_image.helper;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks and end-of-list access for collections.
 */
public class CollectionHelper {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Null for a null or empty list.
     */
    public static <T> T getLast(List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Removes and returns the last element; null for a null or empty list.
     */
    public static <T> T removeLast(List<T> list) {
        return isEmpty(list) ? null : list.remove(list.size() - 1);
    }

    public static boolean allNotNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }
}
