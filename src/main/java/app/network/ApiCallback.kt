/*
 * Lets this package use callback.ApiCallback by its short name.
 */
package app.network

typealias ApiCallback<T> = callback.ApiCallback<T>
