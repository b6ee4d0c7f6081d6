/*
 * Gives event.LikeChangedEvent a name inside this package.
 */
package com.calrovik.islangpost.event

typealias LikeChangedEvent = event.LikeChangedEvent
