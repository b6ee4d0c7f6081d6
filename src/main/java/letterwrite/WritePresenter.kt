/*
 * Empty view and presenter for the letter writing page, which makes no server requests.
 */
package letterwrite

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * 写信页面只在本地编辑草稿，不向服务器请求
 */
interface WriteView : MvpView

class WritePresenter : BasePresenter<WriteView>()
