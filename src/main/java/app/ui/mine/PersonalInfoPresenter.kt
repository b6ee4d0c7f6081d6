/*
 * Presenter for the info page; it adds no requests.
 */
package app.ui.mine

import app.mvp.BasePresenter

class PersonalInfoPresenter : BasePresenter<MineInfoView>()
