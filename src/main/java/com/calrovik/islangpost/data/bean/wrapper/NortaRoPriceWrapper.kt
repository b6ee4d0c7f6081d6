/*
 * Holds one NortaRoPrice, whose email and paper prices both default to zero.
 */
package com.calrovik.islangpost.data.bean.wrapper

data class NortaRoPriceWrapper(val price: NortaRoPrice)
