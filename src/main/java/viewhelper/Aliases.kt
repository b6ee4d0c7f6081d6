/*
 * Re-exports event.EventSubscriber and subscriber.EventListener for the viewhelper package.
 */
package viewhelper

typealias EventSubscriber = event.EventSubscriber
typealias EventListener = subscriber.EventListener
