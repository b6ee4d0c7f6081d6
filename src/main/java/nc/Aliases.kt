/*
 * Aliases that expose app.util2 helpers here; DimenUtils names DensityUtils.
 */
package nc

typealias ToastUtils = app.util2.ToastUtils
typealias DimenUtils = app.util2.DensityUtils
