/*
 * Local names for the shared event subscriber and listener types.
 */
package helper

typealias EventSubscriber = event.EventSubscriber
typealias EventListener = subscriber.EventListener
