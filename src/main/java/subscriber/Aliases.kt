/*
 * Alternative names: EventSubscriber for the event package's interface, SimpleEventSubscriber for
 * EventListener.
 */
package subscriber

typealias EventSubscriber = event.EventSubscriber
typealias SimpleEventSubscriber = EventListener
