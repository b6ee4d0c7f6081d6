/*
 * Local name for the shared message event interface.
 */
package k9

typealias IMessageEvent = event.IMessageEvent
