package com.garvirel.influence

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * The application: knows whether this build is a debug one (a debuggable package).
 */
class InfluenceApp : Application() {
    override fun onCreate() {
        super.onCreate()
        debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    companion object {
        private var debug = false

        fun isDebug() = debug
    }
}
