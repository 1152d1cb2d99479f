/*
 * Linear searches over int and Object arrays that return the first or last matching index, or -1
 * when there is no match or the array is null. The contains methods just test the index methods
 * against -1. Object searches match null elements when the value is null, and otherwise use
 * equals.
 */
package com.lorriria.av.utils;

public class ArrayUtils {
    public static boolean containsInt(int[] array, int value) {
        return indexOfInt(array, value) != -1;
    }

    public static boolean containsObject(Object[] array, Object value) {
        return indexOfObject(array, value) != -1;
    }

    public static int indexOfInt(int[] array, int value) {
        return indexOfIntFrom(array, value, 0);
    }

    public static int indexOfIntFrom(int[] array, int value,
            int startIndex) {
        if (array == null) {
            return -1;
        }
        // A negative start is clamped to 0. A start at or past the end returns -1 because the loop
        // never runs.
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i < array.length; i++) {
            if (value == array[i]) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfObject(Object[] array, Object value) {
        return indexOfObjectFrom(array, value, 0);
    }

    public static int indexOfObjectFrom(Object[] array, Object value,
            int startIndex) {
        if (array == null) {
            return -1;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (value == null) {
            for (int i = startIndex; i < array.length; i++) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else if (array.getClass().getComponentType().isInstance(value)) {
            for (int i = startIndex; i < array.length; i++) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int lastIndexOfObject(Object[] array, Object value) {
        // Integer.MAX_VALUE is clamped below to the last index, so the backward search covers the
        // whole array.
        return lastIndexOfObjectFrom(array, value, Integer.MAX_VALUE);
    }

    public static int lastIndexOfObjectFrom(Object[] array, Object value,
            int startIndex) {
        if (array == null) {
            return -1;
        }
        // Unlike the forward search, a negative start returns -1 instead of being clamped. An
        // empty array gives startIndex -1, so the loop is skipped and -1 is returned.
        if (startIndex < 0) {
            return -1;
        } else if (startIndex >= array.length) {
            startIndex = array.length - 1;
        }
        if (value == null) {
            for (int i = startIndex; i >= 0; i--) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else if (array.getClass().getComponentType().isInstance(value)) {
            for (int i = startIndex; i >= 0; i--) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
