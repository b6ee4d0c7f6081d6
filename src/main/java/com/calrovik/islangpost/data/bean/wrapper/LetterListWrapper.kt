package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Letter

import java.util.ArrayList

/** Data class LetterListWrapper
 *
 * @property list ArrayList<Letter>
 * @constructor
 */
data class LetterListWrapper(val list: ArrayList<Letter>)
