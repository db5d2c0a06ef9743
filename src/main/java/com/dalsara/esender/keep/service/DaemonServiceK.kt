package com.dalsara.esender.keep.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Daemon service: while it runs the system keeps the app's process; asked to be restarted when
 * the system stops it.
 */
class DaemonServiceK : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null
}
