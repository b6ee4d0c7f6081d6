package app.homepage.recommend

import app.mvp.MvpView

/**
 * 首页"推荐"页；两个子列表各有自己的 presenter，这一页不请求数据。
 */
interface RecommendView : MvpView
