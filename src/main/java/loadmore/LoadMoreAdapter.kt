/*
 * Local name for the app's load-more adapter.
 */
package loadmore

typealias LoadMoreAdapter<T> = app.adapter.LoadMoreAdapter<T>
