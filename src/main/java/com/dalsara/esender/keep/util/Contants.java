/*
 * Holds app-wide constants: a package name string and a debug switch set to true.
 */
package com.dalsara.esender.keep.util;

/**
 * 系统相关的常量
 */

public class Contants {
    public static final String PACKAGE_NAME = "com.dalsara.esender.jiedian";

    public static final boolean DEBUG = true;
}
