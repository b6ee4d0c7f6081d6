package app.event

typealias CommentDeletedEvent = event.CommentDeletedEvent
typealias HoleDeletedEvent = event.HoleDeletedEvent
typealias LetterReadEvent = event.LetterReadEvent
typealias LikeChangedEvent = event.LikeChangedEvent
typealias LogoutEvent = event.LogoutEvent
typealias PublicityChangedEvent = event.PublicityChangedEvent
typealias TotalEvent = event.TotalEvent
typealias VersionUpdateEvent = event.VersionUpdateEvent
