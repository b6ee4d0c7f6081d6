/*
 * A view with no callbacks and a presenter that adds nothing to BasePresenter.
 */
package photo

import app.mvp.BasePresenter
import app.mvp.MvpView

interface PhotoMvpView : MvpView

class PhotoMvpPresenter : BasePresenter<PhotoMvpView>()
