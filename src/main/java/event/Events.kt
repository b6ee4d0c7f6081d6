/*
 * Each class is a plain holder of constructor values that EventBus delivers to subscribers by
 * class. Derived properties are getters computed on each read, so reading them never changes what
 * was posted.
 */
package event

import com.calrovik.islangpost.data.bean.Total
import com.calrovik.islangpost.data.bean.UpdateVersion

/*
 * EventBus 事件。EventBus 按类分发，所以每个事件只有这一个类，
 * 其它包里的同名事件都是它的别名；订阅方读取的不同字段名都是同一个值。
 */

/** 关闭写信等一串页面 */
class ClosePageEvent(val code: Int) {
    /**
     * Recomputed from code on every read, so type and code always agree.
     */
    val type: Int get() = code
}

/** 树洞点赞状态变化 */
class LikeChangedEvent(val holeId: Long, val like: Int) {
    val draveNoId: Long get() = holeId
    val tid: Long get() = holeId
    val ilike: Int get() = like
    val liked: Int get() = like
    val likeState: Int get() = like
}

/** 树洞新增评论 */
class CommentAddedEvent(val holeId: Long) {
    val draveNoId: Long get() = holeId
    val tid: Long get() = holeId
}

/** 树洞评论被删除 */
class CommentDeletedEvent(val holeId: Long, val commentId: Long) {
    val draveNoId: Long get() = holeId
    val tid: Long get() = holeId
}

/** 树洞公开状态变化 */
class PublicityChangedEvent(val holeId: Long, val publicity: Int) {
    val draveNoId: Long get() = holeId
}

/** 树洞被删除 */
class HoleDeletedEvent(val holeId: Long)

/** 发布了新树洞，列表需刷新 */
class DynamicRefreshEvent

/** 关注状态变化 */
class FollowChangedEvent(val uid: Long, val followed: Int) {
    val followState: Int get() = followed
}

/** 屏蔽状态变化 */
class ShieldChangedEvent(val uid: Long, val shielded: Int) {
    val shieldState: Int get() = shielded
}

/** 微信支付结果，code 即微信返回的 errCode */
class PayResultEvent(val code: Int)

/** 支付宝支付结果，resultStatus 即支付宝返回的状态码（如 "9000" 成功） */
class AliPayEvent(val resultStatus: String?)

/**
 * A typealias creates no new class, so a subscriber declared with AliPayResultEvent receives
 * AliPayEvent posts.
 */
typealias AliPayResultEvent = AliPayEvent

/** 信件已读 */
class LetterReadEvent(val id: Long)

/** 信件已寄出或邮票信纸已买到，type 为商品类型 */
class LetterSentEvent(val type: Int)

/** 微信授权登录返回的 code */
class WechatCodeEvent(val code: String)

/** 我的页面各项数量 */
class TotalEvent(val total: Total)

/** 分享完成 */
class MessageEvent

/** 未读通知数 */
class PostView(val noticeNum: Int)

/** 需要回到登录页，target 为原因码 */
class NavigationEvent(val target: Int)

/** 版本更新信息；默认 updateType 为 0，不弹更新框 */
class UpdateEvent(val info: UpdateVersion = UpdateVersion())

/**
 * Likewise, UpdateVersionEvent and UpdateEvent are one class.
 */
typealias UpdateVersionEvent = UpdateEvent

/** 我的树洞被删除，id 为树洞 id；订阅方按 type 判断 */
class IMessageEvent(val id: Long) {
    /**
     * type is the id narrowed to Int; for example, id 42 gives type 42.
     */
    val type: Int get() = id.toInt()
}

/** 捡到的信的处理结果，status 为 0 时提示回信 */
class LetterEvent(val status: Int, val title: String?, val content: String?)
