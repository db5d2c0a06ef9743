/*
 * Installs a single process-wide handler for uncaught exceptions. init must be called with a
 * Context; it saves the previous default handler and registers this instance in its place. On a
 * crash, handleException starts a background looper thread. The handler then waits one second,
 * finishes the activities through RootApp and kills the process.
 */
package com.dalsara.esender.base

import android.content.Context
import android.os.Looper
import java.lang.Thread.UncaughtExceptionHandler

class CrashCollectHandler : UncaughtExceptionHandler {

    var mContext: Context? = null
    var mDefaultHandler: UncaughtExceptionHandler? = null

    companion object {
        /**
         * The instance is created lazily under a lock, so every caller shares one handler.
         */
        val instance :CrashCollectHandler by lazy(mode= LazyThreadSafetyMode.SYNCHRONIZED) { CrashCollectHandler()  }
    }

    /**
     * 初始化，注册Context对象，
     * 获取系统默认的UncaughtException处理器，
     * 设置该CrashHandler为程序的默认处理器
     */
    fun init(pContext: Context) {
        mContext = pContext
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当UncaughtException发生时回转函数
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // The saved default handler is reached only when handleException returns false, and it
        // does that only for null.
        if (!handleException(e) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler?.uncaughtException(t, e)
        } else {
            // Sleep一会后结束程序
            try {
                Thread.sleep(1000)
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }

            //关闭所有的activity
            RootApp.mInstance.finishActivities()

            // The process is killed first, and System.exit follows it.
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
    }

    /**
     * 自定义错误处理，在新线程中准备Looper.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // A new thread gets its own message loop and starts running. The method does not wait for
        // it before returning true.
        Thread(Runnable {
            Looper.prepare()
            Looper.loop()
        }).start()
        return true
    }
}
