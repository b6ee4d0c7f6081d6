/*
 * An empty view and presenter pair that relies only on the MVP base types.
 */
package selectletterbox

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * 选择信箱页面，没有请求
 */
interface SelectLetterBoxView : MvpView

class SelectLetterBoxPresenter : BasePresenter<SelectLetterBoxView>()
