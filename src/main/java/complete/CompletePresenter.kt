/*
 * Presenter and view contract that add nothing beyond the MVP base types.
 */
package complete

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * 寄出完毕页面，没有请求
 */
interface CompleteView : MvpView

class CompletePresenter : BasePresenter<CompleteView>()
