package j9

typealias EventSubscriber = event.EventSubscriber
typealias BaseEventSubscriber = subscriber.EventListener
