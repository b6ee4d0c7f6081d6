package app.store

import app.mvp.BasePresenter

/**
 * 商城页的 Presenter：商品由各 tab 自己的 Presenter 加载，这里不发请求。
 */
class StorePresenter : BasePresenter<StoreView>()
