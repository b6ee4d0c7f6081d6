/*
 * A web display view and presenter with no members of their own.
 */
package webdisplay

import app.mvp.BasePresenter
import app.mvp.MvpView

interface WebDisplayView : MvpView

class WebDisplayPresenter : BasePresenter<WebDisplayView>()
