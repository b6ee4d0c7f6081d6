/*
 * Local names for the shared event subscriber and listener types.
 */
package j9

typealias EventSubscriber = event.EventSubscriber
typealias EventListener = subscriber.EventListener
