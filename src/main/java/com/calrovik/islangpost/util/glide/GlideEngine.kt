/*
 * A single object that serves as the picture selector's ImageEngine; both accessors return it.
 */
package com.calrovik.islangpost.util.glide

import com.luck.picture.lib.engine.ImageEngine

/**
 * 图片选择器的图片加载引擎（单例）
 */
object GlideEngine : ImageEngine {

    fun instance(): GlideEngine = this

    fun createInstance(): GlideEngine = this
}
