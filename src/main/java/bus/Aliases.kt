/*
 * Short names here for event.EventSubscriber and subscriber.EventListener.
 */
package bus

typealias EventSubscriber = event.EventSubscriber
typealias EventListener = subscriber.EventListener
