/*
 * Short-name aliases for two event classes from the event package.
 */
package n7

typealias LetterSentEvent = event.LetterSentEvent
typealias WechatCodeEvent = event.WechatCodeEvent
