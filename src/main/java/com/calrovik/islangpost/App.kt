/*
 * At process start, sets AppContext first, then runs AppBootstrap, then installs the foreground
 * tracker on this Application.
 */
package com.calrovik.islangpost

import android.app.Application
import app.startup.AppBootstrap
import app.startup.ForegroundTracker
import util.AppContext

/**
 * 应用入口：初始化全局上下文、存储与崩溃捕获，并监听前后台切换。
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        AppBootstrap.init(this)
        ForegroundTracker.install(this)
    }
}
