/*
 * Re-exports the follow and shield change events under app.events.
 */
package app.events

typealias FollowChangedEvent = event.FollowChangedEvent
typealias ShieldChangedEvent = event.ShieldChangedEvent
