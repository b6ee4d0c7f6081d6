/*
 * The same callback.ApiCallback type under the app.callback package.
 */
package app.callback

typealias ApiCallback<T> = callback.ApiCallback<T>
