/*
 * Carries letter data between the write and read screens as a Parcelable generated by Parcelize.
 * The write factories take the sender from DataController's current uid and pen name, stamp the
 * current time and prefill the salutation with the recipient's name. The reply factory then sets
 * id to the letter being answered. Preview factories copy an existing letter, or only its id, and
 * leave from at 0.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcelable
import app.account.DataController
import kotlinx.parcelize.Parcelize

/**
 * 写信、读信页面之间传递的参数。
 * id 为信件 id（回信时即被回复的信），rUid 为收信人，sUid / sName / sTime 为写信人与时间。
 */
@Parcelize
data class BundleWrite(
    var id: Long = 0L,
    var rUid: Long = 0L,
    var sUid: Long = 0L,
    var sName: String? = null,
    var sTime: Long = 0L,
    var salutation: String? = null,
    var content: String? = null,
    var paper: Goods? = null,
    var anonymity: Int = 0,
    var from: Int = 0,
    var remainingTimesSend: Int = 0,
    var maxSendTotal: Int = 0
) : Parcelable {

    /**
     * 已知收信人（回信或写给指定的人）
     */
    val isReceiver: Boolean
        get() = rUid > 0

    /**
     * createWriteByPickUp leaves rUid at 0, so isReceiver is false and from is FROM_PICK_UP.
     * createLetterPreview(letter) uses 0 for a missing sender or receiver provider, so a missing
     * receiver also makes isReceiver false. None of these factories sets remainingTimesSend or
     * maxSendTotal, so both stay 0.
     */
    companion object {
        /** 随机寄信、捡到的信 */
        const val FROM_PICK_UP = 4

        /**
         * 由我写信：署我的笔名与当前时间，称谓先填收信人的笔名
         */
        private fun write(rUid: Long, rName: String?, anonymity: Int, from: Int): BundleWrite =
            BundleWrite(
                rUid = rUid,
                sUid = DataController.getUid(),
                sName = DataController.getPenName(),
                sTime = System.currentTimeMillis(),
                salutation = rName,
                anonymity = anonymity,
                from = from
            )

        /** 写信给笔友 */
        fun createWriteLetter(uid: Long, name: String?): BundleWrite = write(uid, name, 0, 0)

        /** 写信给笔友，from 为来源（0 笔友，3 推荐） */
        fun createWriteLetter(uid: Long, name: String?, from: Int): BundleWrite = write(uid, name, 0, from)

        /** 写信给树洞主人，anonymity 为 1 时对方是匿名洞主 */
        fun createWriteLetter(uid: Long, name: String?, anonymity: Int, from: Int): BundleWrite =
            write(uid, name, anonymity, from)

        /** 回信：uid 为来信人，letterId 为被回复的信 */
        fun createReplyLetter(uid: Long, name: String?, letterId: Long): BundleWrite =
            write(uid, name, 0, 0).also { it.id = letterId }

        /** 随机寄信，不指定收信人 */
        fun createWriteByPickUp(): BundleWrite = write(0L, null, 0, FROM_PICK_UP)

        /** 阅读一封已有的信 */
        fun createLetterPreview(letter: Letter): BundleWrite = BundleWrite(
            id = letter.id,
            rUid = letter.receiverProvider?.uid ?: 0L,
            sUid = letter.senderProvider?.uid ?: 0L,
            sName = letter.senderProvider?.penName,
            sTime = letter.sendTime,
            salutation = letter.salutation,
            content = letter.content,
            paper = letter.paper,
            anonymity = letter.anonymity
        )

        /** 只知道信件 id，内容由阅读页加载 */
        fun createLetterPreview(letterId: Long): BundleWrite = BundleWrite(id = letterId)
    }
}
