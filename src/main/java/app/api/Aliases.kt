/*
 * Re-exports callback.ApiCallback and net.RequestHandle under the app.api package.
 */
package app.api

typealias ApiCallback<T> = callback.ApiCallback<T>
typealias RequestHandle = net.RequestHandle
