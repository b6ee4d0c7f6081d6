/*
 * Exposes classes from the event package under app.event. Two names differ from their targets:
 * LogoutEvent is event.NavigationEvent and VersionUpdateEvent is event.UpdateEvent.
 */
package app.event

typealias CommentDeletedEvent = event.CommentDeletedEvent
typealias HoleDeletedEvent = event.HoleDeletedEvent
typealias LetterReadEvent = event.LetterReadEvent
typealias LikeChangedEvent = event.LikeChangedEvent
typealias LogoutEvent = event.NavigationEvent
typealias PublicityChangedEvent = event.PublicityChangedEvent
typealias TotalEvent = event.TotalEvent
typealias VersionUpdateEvent = event.UpdateEvent
