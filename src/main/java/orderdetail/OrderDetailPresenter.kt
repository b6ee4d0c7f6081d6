package orderdetail

import app.mvp.BasePresenter

/**
 * 订单详情页的 Presenter：订单随 intent 传入，不发请求。
 */
class OrderDetailPresenter : BasePresenter<OrderDetailView>()
