package app.store

import app.mvp.MvpView

/**
 * 商城页（StoreActivity、首页商城 tab）的 View：页面只承载三个商品 tab，没有回调。
 */
interface StoreView : MvpView
