/*
 * Shows a five-page swipeable guide and asks for the permissions the app needs before it is used.
 * init wires the banner's enter and skip views, fills the pages, then starts the permission
 * prompts: image access on Android 13 and later (followed 3.5 s later by the exact-alarm check),
 * storage access on older versions, and after 2 s the USE_SIP permission. Refusing storage or SIP
 * shows a toast and exits the app through RootApp. Tapping enter or skip stores the tutorial flag,
 * then either opens a bottom popup or finishes, depending on a stored preference.
 */
package com.dalsara.esender.view.dialing

import android.Manifest
import android.annotation.TargetApi
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGALocalImageSize

import com.bumptech.glide.Glide
import com.syrodex.zulinbang.model.SpCache
import com.lxj.xpopup.XPopup
import com.dalsara.esender.R
import com.dalsara.esender.base.BaseActivity
import com.dalsara.esender.base.RootApp
import com.dalsara.esender.utils.SharedPreUtil
import com.dalsara.esender.widget.BottotGuidePopup
import com.caltavel.core.base.Global
import com.caltavel.core.utils.PermissionUtil

class Tutorial : BaseActivity() {
    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_tutorial)
    }

    override fun init() {
        listener()
        setData()

        // Any exception thrown while requesting the media or storage permission is swallowed here,
        // and the SIP request below is still scheduled.
        try {
            // On API 33 and higher READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE for reading
            // images, so only one of the two is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 13
                PermissionUtil.getInstance().applyPermission(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) {
                    onMediaPermission(it)
                }
                // Both delays count from init: the SIP request fires at 2000 ms and this one at
                // 3500 ms, so the exact-alarm screen follows the SIP prompt by 1.5 s.
                Global.getMainHandler().postDelayed(
                    {
                        requestExactAlarm()
                    },
                    3500
                )
            } else {
                PermissionUtil.getInstance().applyPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) {
                    onStoragePermission(it)
                }
            }
        } catch (_: Exception) {
        }
        Global.getMainHandler().postDelayed(
            {
                requestSipPermission()
            },
            2000
        )
    }

    private fun onMediaPermission(result: Int) {

    }

    /**
     * Reached only from the API 33+ branch, which meets the API 31 level that reqPermission is
     * marked for.
     */
    private fun requestExactAlarm() {
        reqPermission()
    }

    private fun onStoragePermission(result: Int) {
        // Any result other than granted ends the app, so the guide never continues without storage
        // access.
        if (result != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.toast_splash_permissions, Toast.LENGTH_SHORT).show()
            RootApp.mInstance.exit(this)
        }
    }

    private fun requestSipPermission() {
        PermissionUtil.getInstance().applyPermission(this, "android.permission.USE_SIP") {
            onSipPermission(it)
        }
    }

    private fun onSipPermission(result: Int) {
        if (result != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.toast_splash_permissions, Toast.LENGTH_SHORT).show()
            RootApp.mInstance.exit(this)
        }
    }

    private fun setData() {
        BGALocalImageSize(1440, 2560, 320f, 640f)
        val views: MutableList<View> = ArrayList()
        // Pages are added in order A to E, which becomes the swipe order in the banner; each
        // layout has its own image view id.
        val pageA = View.inflate(this, R.layout.view_guide_a, null)
        val pageB = View.inflate(this, R.layout.view_guide_b, null)
        val pageC = View.inflate(this, R.layout.view_guide_c, null)
        val pageD = View.inflate(this, R.layout.view_guide_d, null)
        val pageE = View.inflate(this, R.layout.view_guide_e, null)
        val gifA = pageA.findViewById<ImageView>(R.id.iv_gif)
        val gifB = pageB.findViewById<ImageView>(R.id.iv_gif_b)
        val gifC = pageC.findViewById<ImageView>(R.id.iv_gif_c)
        val gifD = pageD.findViewById<ImageView>(R.id.iv_gif_d)
        val gifE = pageE.findViewById<ImageView>(R.id.iv_gif_e)
        views.add(pageA)
        views.add(pageB)
        views.add(pageC)
        views.add(pageD)
        views.add(pageE)
        val banner = findViewById<BGABanner>(R.id.banner_guide_content)
        banner.setData(views)
        // Pages A to D all load bg_guide_a; only page E loads bg_guide_e.
        Glide.with(this).load(resources.getDrawable(R.drawable.bg_guide_a)).into(gifA)
        Glide.with(this).load(resources.getDrawable(R.drawable.bg_guide_a)).into(gifB)
        Glide.with(this).load(resources.getDrawable(R.drawable.bg_guide_a)).into(gifC)
        Glide.with(this).load(resources.getDrawable(R.drawable.bg_guide_a)).into(gifD)
        Glide.with(this).load(resources.getDrawable(R.drawable.bg_guide_e)).into(gifE)
    }

    private fun listener() {
        val banner = findViewById<BGABanner>(R.id.banner_guide_content)
        // The enter button and the skip text both lead to onEnter.
        banner.setEnterSkipViewIdAndDelegate(R.id.bt_tutorial_enter, R.id.tv_skip) { onEnter() }
    }

    private fun onEnter() {
        SpCache.putTutorail(true)
        //如果第一次显示引导页，弹出底部popu
        val showStudyStep = SharedPreUtil.getBoolean(this, "SP_FLAG_STUDY_STEP", true)
        if (showStudyStep) {
            showGuidePop()
            SharedPreUtil.saveBoolean(this, "SP_FLAG_STUDY_STEP", true)
        } else {
            finish()
        }
    }

    private fun showGuidePop() {
        //TODO:=== 弹出底部popu
        var guidePop = BottotGuidePopup(this)
        XPopup.get(this).asCustom(guidePop).show()
    }

    @TargetApi(Build.VERSION_CODES.S)
    private fun reqPermission() {
        val alarmManager: AlarmManager =
            getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Opens the system screen that grants exact alarms to this package only when that
        // permission is not yet held; otherwise nothing happens.
        if (!alarmManager.canScheduleExactAlarms()) {
            val packageUri = Uri.parse("package:$packageName")
            val settingsIntent = Intent(
                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                packageUri
            )
            startActivity(settingsIntent)
        }
    }

    /**
     * With back ignored, the guide can be left only through the enter or skip views, or by the app
     * exiting on a refused permission.
     */
    override fun onBackPressedSupport() {
        // 引导页不响应返回键
    }
}
