package com.calrovik.islangpost.ui.web

/**
 * 按地址打开网页的页面就是 WebDisplayActivity（不带标题）。
 */
typealias WebActivity = WebDisplayActivity
