package com.calrovik.islangpost.ui.letter.util

/**
 * 写信预览页选择信纸的弹窗
 */
typealias GoodsLoader = PaperPickerDialog
