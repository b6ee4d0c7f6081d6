/*
 * Lets code in base use app.mvp.BaseMvpFragment by its short name.
 */
package base

typealias BaseMvpFragment<V, P> = app.mvp.BaseMvpFragment<V, P>
