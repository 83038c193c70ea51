/*
 * Static helpers: checkInterrupted turns a pending interrupt into InterruptedException, clearing
 * the flag, and contains searches an array using equals.
 */
package com.calnobex.commons.util;

import java.util.Arrays;

public class Util {

    public static void checkInterrupted() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    public static <T> boolean contains(T[] array, T value) {
        return Arrays.asList(array).contains(value);
    }
}
