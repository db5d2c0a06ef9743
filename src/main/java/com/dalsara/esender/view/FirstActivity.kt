package com.dalsara.esender.view

import android.content.Intent
import android.os.Bundle
import com.dalsara.esender.base.BaseActivity
import com.dalsara.esender.view.dialing.Tutorial
import com.syrodex.zulinbang.model.SpCache

/**
 * The launcher: opens the main screen, handing on the extras it was started with (an opened push),
 * and the tutorial above it until the tutorial has been seen.
 */
class FirstActivity : BaseActivity() {

    override fun setView(savedInstanceState: Bundle?) {
    }

    override fun init() {
        val main = Intent(this, MainActivity::class.java)
        intent.extras?.let { main.putExtras(it) }
        startActivity(main)
        if (!SpCache.getTutorail()) {
            startActivity(Intent(this, Tutorial::class.java))
        }
        finish()
    }
}
