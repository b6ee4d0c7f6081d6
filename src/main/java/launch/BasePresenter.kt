/*
 * Local name for the app's base presenter.
 */
package launch

typealias BasePresenter = app.presenter.BasePresenter
