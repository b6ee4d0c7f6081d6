/*
 * Short names here for event.EventSubscriber and subscriber.EventListener.
 */
package app.subscriber

typealias EventSubscriber = event.EventSubscriber
typealias EventListener = subscriber.EventListener
