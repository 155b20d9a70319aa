package com.amazon.dcp.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Collection of utilities for strings.
 */
public final class StringUtils
{
    private StringUtils()
    {
        // Prevent construction of the class.
    }

    /**
     * Returns the original string unless that string is null, in which case the default value
     * provided is returned.
     *
     * @param str
     *            String to default if null.
     * @param def
     *            Value to return if str is null.
     * @return The original str if non-null, or def if str is null.
     */
    public static String defaultWhenNull(final String str, final String def)
    {
        return str == null ? def : str;
    }

    /**
     * Case-sensitive String.equals().
     * @param str the string to compare with others
     * @param oneOf an array of strings to test for equality with str
     * @return True if str is contained in oneOf, otherwise false
     */
    public static boolean equalsAny(final String str, final String ...oneOf)
    {
        // A null str matches only a null entry. An empty oneOf gives false, and a null oneOf array
        // throws NullPointerException in the loop.
        boolean retVal = false;
        for (String cmp: oneOf)
        {
            if (str != null && str.equals(cmp) || str == null && cmp == null)
            {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Returns an empty string if the original string is null, otherwise the original string
     * is returned.
     *
     * @param str
     *            String to check whether it is null or not.
     * @return Empty string if originally null. If not null, the original string is returned.
     */
    public static String emptyWhenNull(final String str)
    {
        return defaultWhenNull(str, "");
    }

    /**
     * Creates a string by joining the string representation of each element in the collection with
     * a given separator.
     * @param separator Separator to use between each element.
     * @param collection Collection of elements to join.
     * @return String resulting from joining each element of the collection with the separator in
     * between each element.
     */
    public static String join(final String separator, final Collection<?> collection)
    {
        // A null collection gives null and an empty one gives "". For example, join(", ", [1, 2,
        // 3]) gives "1, 2, 3".
        if (collection == null)
        {
            return null;
        }

        StringBuilder result = new StringBuilder();
        boolean firstPass = true;
        for (Object element : collection)
        {
            if (firstPass)
            {
                firstPass = false;
            }
            else
            {
                // A null separator is appended as the text "null".
                result.append(separator);
            }
            // A null element throws NullPointerException here.
            result.append(element.toString());
        }
        return result.toString();
    }

    /**
     * Creates a string by joining the string representation of each element in the array with
     * a given separator.
     * @param separator Separator to use between each element.
     * @param array Array of elements to join.
     * @return String resulting from joining each element of the array with the separator in
     * between each element.
     */
    public static String join(final String separator, final Object[] array)
    {
        if (array == null)
        {
            return null;
        }

        // Elements are converted here, so a null element throws before any joining.
        final List<String> tmp = new ArrayList<String>();
        for (Object elem : array)
        {
            tmp.add(elem.toString());
        }
        return StringUtils.join(separator, tmp);
    }

    /**
     * Creates a string by joining the elements in the array with a given separator.
     * @param separator Separator to use between each element.
     * @param array Array of elements to join.
     * @return String resulting from joining each element of the array with the separator in
     * between each element.
     */
    public static String join(final String separator, final String[] array)
    {
        if (array == null)
        {
            return null;
        }
        // Arrays.asList wraps the array without copying it. A null element throws in the
        // Collection overload.
        return StringUtils.join(separator, Arrays.asList(array));
    }
}
