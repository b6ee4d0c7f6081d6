/*
 * Presenter for RecommendView with no members of its own; all of its behavior comes from
 * BasePresenter.
 */
package app.homepage.recommend

import app.mvp.BasePresenter

class RecommendPresenter : BasePresenter<RecommendView>()
