/*
 * Wraps one Provider, which may be null, under the field melleRix.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Provider

data class MellerixWrapper(
    val melleRix: Provider?
)
