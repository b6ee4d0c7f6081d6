/*
 * Lets code in this package name the tree-hole and user-relation events. Each alias is the same
 * class, so subscriptions match posts either way.
 */
package events

typealias CommentAddedEvent = event.CommentAddedEvent
typealias CommentDeletedEvent = event.CommentDeletedEvent
typealias DynamicRefreshEvent = event.DynamicRefreshEvent
typealias FollowChangedEvent = event.FollowChangedEvent
typealias LikeChangedEvent = event.LikeChangedEvent
typealias ShieldChangedEvent = event.ShieldChangedEvent
