/*
 * Thin wrappers over android.util.Log that write only when islog is true; single-argument forms
 * log under TAG.
 */
package com.caltavel.core.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * Nothing in this class sets islog, so with false here every method returns without logging.
	 */
	private static boolean islog=false;
	private static final String  TAG="zs110";

	/**
	 * 错误
	 */
	public static void error(String tag, String msg) {
        // error and d also skip a null tag, while the other two-argument forms pass it to Log.
        if(islog&&tag!=null)
        	Log.e(tag, msg);
    }

	/**
	 * 调试
	 */
	public static void d(String tag, String msg) {
        if(islog&&tag!=null)
        	Log.d(tag, msg);
    }

	/**
	 * 信息
	 */
	public static void i(String msg) {
        // Delegates to the two-argument form with the fixed TAG.
        i(TAG,msg);
    }

	/**
	 * 调试
	 */
	public static void dd(String msg) {
        dd(TAG,msg);

    }

	/**
	 * 警告
	 */
	public static void w(String msg) {
		w(TAG,msg);
    }

	/**
	 * 详细
	 */
	public static void v(String msg) {
		v(TAG,msg);
    }

	/**
	 * 错误
	 */
	public static void e(String msg) {
		e(TAG,msg);
    }

	/**
	 * 信息
	 */
	public static void i(String tag, String msg) {
        if(islog)
        	Log.i(tag, msg);
    }

	/**
	 * 调试
	 */
	public static void dd(String tag, String msg) {
        if(islog)
        	Log.d(tag, msg);
    }

	/**
	 * 警告
	 */
	public static void w(String tag, String msg) {
        if(islog)
    	Log.w(tag, msg);
    }

	/**
	 * 详细
	 */
	public static void v(String tag, String msg) {
        if(islog)
    	Log.v(tag, msg);
    }

	/**
	 * 错误
	 */
	public static void e(String tag, String msg) {
        if(islog)
        	Log.e(tag, msg);
    }
}
