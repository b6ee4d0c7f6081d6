/*
 * As a data class, two lines with equal type and text compare equal; the four constants are the
 * only type values defined here.
 */
package app.letterpreview

/**
 * 信件预览中的一行：type 为 [TYPE_SALUTATION] 等，text 为这一行的文字
 */
data class PreviewLetter(val type: Int, val text: String) {

    companion object {
        /** 称谓 */
        const val TYPE_SALUTATION = 0
        /** 正文 */
        const val TYPE_CONTENT = 1
        /** 署名（靠右） */
        const val TYPE_NAME = 2
        /** 日期（靠右） */
        const val TYPE_DATE = 3
    }
}
