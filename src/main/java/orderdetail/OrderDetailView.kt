package orderdetail

import app.mvp.MvpView

/**
 * 订单详情页的 View：页面只展示传入的订单，没有回调。
 */
interface OrderDetailView : MvpView
