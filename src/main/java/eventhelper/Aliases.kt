/*
 * Re-exports two types under this package's names; no new classes are created.
 */
package eventhelper

typealias EventSubscriber = event.EventSubscriber
typealias EventListener = subscriber.EventListener
