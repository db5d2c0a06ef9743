/*
 * Base application class that sets up the shared Global, UiUtil and Utils helpers and keeps weak
 * references to registered activities. Global.init runs in attachBaseContext and again in
 * onCreate. exit leaves through the home screen, finishes activities, and then ends the process
 * after a delay.
 */
package com.caltavel.core

import android.app.Activity
import android.content.Context
import android.os.Process

import org.abtollc.sdk.AbtoApplication

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.caltavel.core.base.Global
import com.caltavel.core.utils.UiUtil

import java.lang.ref.WeakReference
import java.util.LinkedList

abstract class CoreApp : AbtoApplication() {

    /**
     * Weak references let finished activities be collected. Entries are never removed, so
     * finishActivities skips cleared and finishing ones.
     */
    private val activities = LinkedList<WeakReference<Activity>>()

    /**
     * The context is known before onCreate for the manifest's receivers that a host may make first
     * (Robolectric does): ZPushReceiver opens the database (DBHelper) as it is made.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Global.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        UiUtil.init(this)
        Utils.init(this)
        Global.init(this)
    }

    fun registerActivity(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    /**
     * 清除堆栈中的Activity
     */
    fun finishActivities() {
        for (reference in activities) {
            val activity = reference.get()
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }

    }
    fun exit() {
        ActivityUtils.startHomeActivity()
        ActivityUtils.finishAllActivities()
        // After 800 ms, activities that are still registered and alive are finished and UiUtil is
        // released, then the process is killed.
        UiUtil.getHandler().postDelayed({
            finishActivities()
            UiUtil.uninit()
            Process.killProcess(Process.myPid())
            System.exit(0)
        }, 800)
    }

    companion object
}
