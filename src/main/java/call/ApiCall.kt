/*
 * ApiCall is another name for net.RequestHandle.
 */
package call

typealias ApiCall = net.RequestHandle
