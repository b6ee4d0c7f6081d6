package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Letter

/** Data class LetterWrapper
 *
 * @property letter Letter
 * @property unreadTotal Int?
 * @constructor
 */
data class LetterWrapper(val letter: Letter, val unreadTotal: Int?)
