/*
 * Recruit detail view contract; its only callback shows loading.
 */
package app.refresh

import app.mvp.MvpView

/**
 * 招募详情的 View。
 */
interface RecruitDetailView : MvpView {

    fun showLoading()
}
