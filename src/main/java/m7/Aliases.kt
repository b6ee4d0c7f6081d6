/*
 * Local name for the shared event subscriber and listener types.
 */
package m7

typealias EventSubscriber = event.EventSubscriber
typealias EventListener = subscriber.EventListener
