/*
 * Makes GsonUtil in package util another name for common.GsonUtil.
 */
package util

typealias GsonUtil = common.GsonUtil
