/*
 * Makes MessageEvent usable from this package as the very same class.
 */
package eventmodel

typealias MessageEvent = event.MessageEvent
