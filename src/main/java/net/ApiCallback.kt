/*
 * A generic alias, so net code can use callback.ApiCallback with its type argument.
 */
package net

typealias ApiCallback<T> = callback.ApiCallback<T>
