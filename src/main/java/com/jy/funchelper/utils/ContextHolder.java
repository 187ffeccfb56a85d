/*
 * Process-wide singleton that holds the Application for FuncUtils to read. Its static accessors
 * return the two strings from the native methods in FuncUtils.
 */
package com.jy.funchelper.utils;

import android.app.Application;

public final class ContextHolder {
    /**
     * Stays null until something assigns it, and FuncUtils.getSomeMsg returns an empty string
     * while it is null.
     */
    public Application application;

    public static final ContextHolder instance = new ContextHolder();

    public static String getKeyOne() {
        return FuncUtils.getS1();
    }

    public static String getKeyTwo() {
        return FuncUtils.getS2();
    }
}
