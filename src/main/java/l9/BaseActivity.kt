/*
 * Local name for the app's generic base activity.
 */
package l9

typealias BaseActivity<V, P> = com.calrovik.islangpost.frame.BaseActivity<V, P>
