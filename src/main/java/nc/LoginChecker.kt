/*
 * Aliases util.LoginChecker into this package under the same name.
 */
package nc

typealias LoginChecker = util.LoginChecker
