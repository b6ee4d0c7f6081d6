/*
 * Lets code in this package refer to AvatarLoader as ImageLoader.
 */
package nc

typealias ImageLoader = app.util2.AvatarLoader
