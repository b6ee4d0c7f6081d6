/*
 * Lets code in this package use callback.ApiCallback by its short name.
 */
package app.net

typealias ApiCallback<T> = callback.ApiCallback<T>
