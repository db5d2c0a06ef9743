/*
 * Base activity that registers itself with RootApp and the default EventBus on create, sets a
 * light status bar from API 26, then lets the subclass build its view and run init before locking
 * portrait orientation. Activity results are passed on to PermissionUtil, and onDestroy
 * unregisters from EventBus.
 */
package com.dalsara.esender.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import com.caltavel.core.utils.PermissionUtil
import com.caltavel.core.utils.UiUtil
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivityK : SupportActivity() {
    private var isLight = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RootApp.getInstance().registerActivity(this)
        // EventBus needs at least one @Subscribe method on the registered class, which
        // onMessageEvent below supplies; onDestroy undoes this registration.
        EventBus.getDefault().register(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setStatusBarLight(true)
        }
        // setView runs before init, so init can rely on the content the subclass has just set up.
        setView(savedInstanceState)
        init()
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionUtil.getInstance().onActivityCallBack(requestCode, resultCode, data)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    protected abstract fun setView( savedInstanceState: Bundle?)
    protected abstract fun init()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(any: Any) {}

    fun setEnableSwipe(enableSwipe: Boolean) {
    }

   /**
    * Stores the flag; it is only applied to the system windows from API 23.
    */
   fun  setStatusBarLight(light: Boolean) {
        isLight = light
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiUtil.initSystemWindows(this, light)
        }
    }

    fun setStatusBar() {
    }

    protected fun inflateView(res: Int): View {
        return UiUtil.inflateView(this, res, null)
    }
}
