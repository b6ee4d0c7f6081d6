/*
 * Aliases that let code in this package use the app.mvp base types by short names.
 */
package mvp

typealias MvpView = app.mvp.MvpView
typealias BaseActivity<V, P> = app.mvp.BaseActivity<V, P>
typealias BaseMvpFragment<V, P> = app.mvp.BaseMvpFragment<V, P>
