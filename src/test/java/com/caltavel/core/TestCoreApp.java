package com.caltavel.core;

/** The core library's application base as the tests start it (the app's own extends it too). */
public class TestCoreApp extends CoreApp {
}
