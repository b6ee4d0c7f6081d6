/*
 * Empty view and presenter for the letter box page.
 */
package letterbox

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * 信箱页面本身没有请求，两个列表由 LetterBoxFragment 加载
 */
interface LetterBoxMvpView : MvpView

class LetterBoxMvpPresenter : BasePresenter<LetterBoxMvpView>()
