/*
 * Lets this package refer to net.RequestHandle by a shorter name.
 */
package request

typealias RequestHandle = net.RequestHandle
