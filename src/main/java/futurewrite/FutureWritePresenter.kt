/*
 * Empty view and presenter for the future-letter page, which makes no server requests.
 */
package futurewrite

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * 写未来信（正文只存草稿，没有接口）
 */
interface FutureWriteView : MvpView

class FutureWritePresenter : BasePresenter<FutureWriteView>()
