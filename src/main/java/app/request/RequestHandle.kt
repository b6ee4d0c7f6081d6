/*
 * Exposes net.RequestHandle under this package.
 */
package app.request

typealias RequestHandle = net.RequestHandle
