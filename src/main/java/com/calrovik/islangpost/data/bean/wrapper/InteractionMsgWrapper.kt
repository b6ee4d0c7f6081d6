package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.InteractionMsg

import java.util.ArrayList

/** Data class InteractionMsgWrapper
 *
 * @property list ArrayList<InteractionMsg>
 * @constructor
 */
data class InteractionMsgWrapper(val list: ArrayList<InteractionMsg>)
