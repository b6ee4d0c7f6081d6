/*
 * Builds and sends the app's server requests. Each function creates a Request.RequestBuilder for
 * one relative endpoint path and passes it the caller's nullable LifecycleProvider. It then adds
 * named parameters with addParam, builds the request and hands it to ApiClient.execute along with
 * the caller's ResponseCallback. Results come back only through that callback, typed by the
 * wrapper class in its generic parameter, and most functions also return the ApiCall? that execute
 * gives back. The object keeps no state between calls, so requests are independent and can be
 * issued in any order. Optional arguments are handled inside the builder step: some are left out
 * when null or when a sentinel is given, and others are always sent as passed.
 */
package app.api

import call.ApiCall
import callback.ResponseCallback
import com.calrovik.islangpost.data.bean.wrapper.BannerListWrapper
import com.calrovik.islangpost.data.bean.wrapper.CheckDayWrapper
import com.calrovik.islangpost.data.bean.wrapper.CheckListWrapper
import com.calrovik.islangpost.data.bean.wrapper.CommentListWrapper
import com.calrovik.islangpost.data.bean.wrapper.FreeWrapper
import com.calrovik.islangpost.data.bean.wrapper.NortaRoPriceWrapper
import com.calrovik.islangpost.data.bean.wrapper.GoodsPackageListWrapper
import com.calrovik.islangpost.data.bean.wrapper.IntegralWrapper
import com.calrovik.islangpost.data.bean.wrapper.InteractionMsgWrapper
import com.calrovik.islangpost.data.bean.wrapper.LetterListWrapper
import com.calrovik.islangpost.data.bean.wrapper.LetterWrapper
import com.calrovik.islangpost.data.bean.wrapper.NoticeListWrapper
import com.calrovik.islangpost.data.bean.wrapper.NoticeNumWrapper
import com.calrovik.islangpost.data.bean.wrapper.OrderListWrapper
import com.calrovik.islangpost.data.bean.wrapper.PaperListWrapper
import com.calrovik.islangpost.data.bean.wrapper.PayAlipayWrapper
import com.calrovik.islangpost.data.bean.wrapper.PayWXWrapper
import com.calrovik.islangpost.data.bean.wrapper.PayWrapper
import com.calrovik.islangpost.data.bean.wrapper.RandomLetterPickUpWrapper
import com.calrovik.islangpost.data.bean.wrapper.RandomLetterQuotaWrapper
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper
import com.calrovik.islangpost.data.bean.wrapper.MellerixWrapper
import com.calrovik.islangpost.data.bean.wrapper.RecruitListWrapper
import com.calrovik.islangpost.data.bean.wrapper.StampListWrapper
import com.calrovik.islangpost.data.bean.wrapper.TaskWrapper
import com.calrovik.islangpost.data.bean.wrapper.TopicTagHotWrapper
import com.calrovik.islangpost.data.bean.wrapper.TopicTagListWrapper
import com.calrovik.islangpost.data.bean.wrapper.TotalWrapper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoDetailWrapper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.io.client.ApiClient
import com.calrovik.islangpost.io.request.Request
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * Server API requests
 */
object PostApi {
  /**
   * get treeholes, only those of the user when uid is positive
   */
  fun getTreeholes(
      lifecycle: LifecycleProvider<Any>?, uid: Long, pageIndex: Int,
      pageSize: Int, response: ResponseCallback<DraveNoListWrapper?>
  ): ApiCall? {
    // The path is relative, and this object never adds a host or scheme itself. pageIndex and
    // pageSize are passed through with no range check, so whatever the caller gives, such as a
    // negative page, reaches the request unchanged.
    val builder = Request.RequestBuilder(lifecycle, "v1/draveno/treeholes")
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    // uid acts as an optional filter. For example, uid = 42 adds uid=42 and asks for that user's
    // treeholes, while uid = 0 or any negative value leaves the uid key out entirely instead of
    // sending 0.
    if (uid > 0L)
      builder.addParam("uid", uid)
    // execute receives the built request and the callback. Its ApiCall? is returned so the caller
    // can keep a handle, and the DraveNoListWrapper arrives later through response.
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * set draveno publicity
   */
  fun setDravenoPublicity(
      lifecycle: LifecycleProvider<Any>?, id: Long, action: Int,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    // This has the same id/action shape as setDravenoLike, setFollow, setMellerixShield and
    // setMellerixTop. action is an Int sent as given, so which value means on and which means off
    // is agreed between callers and the server, not checked here.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/draveno/publicity-option"
    )
    builder.addParam("id", id)
    builder.addParam("action", action)
    // response is typed Any? because no body type is declared for this call, so callers learn only
    // success or failure through the callback.
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * write a children paper from images
   */
  fun writeChildrenPaper(
      lifecycle: LifecycleProvider<Any>?,
      images: ArrayList<String>, response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/writeChildrenPaper"
    )
    // The whole images list is passed to addParam as one value under the key imgs. An empty list
    // is not filtered out and is still added.
    builder.addParam("imgs", images)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get draveno interactions
   */
  fun getDravenoInteractions(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int, response: ResponseCallback<InteractionMsgWrapper?>
  ): ApiCall? {
    // This sends the same paging pair as getMyPraises, and both deliver an InteractionMsgWrapper,
    // though they hit different paths.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/draveno/interactions"
    )
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * like or unlike the draveno
   */
  fun setDravenoLike(
      lifecycle: LifecycleProvider<Any>?, id: Long, action: Int,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    // The like state lives on the server, and nothing is cached in this object. Any UI count must
    // be updated from the callback result or a fresh detail request.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/draveno/like-option"
    )
    builder.addParam("id", id)
    builder.addParam("action", action)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get my integral
   */
  fun getIntegrals(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int, response: ResponseCallback<IntegralWrapper?>
  ): ApiCall? {
    // No uid is sent here, so which user's integral records are listed is not decided by this
    // call.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/integrals"
    )
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get draveno detail
   */
  fun getDravenoDetail(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      response: ResponseCallback<DraveNoDetailWrapper?>
  ): ApiCall? {
    // A single id selects the draveno. The DraveNoDetailWrapper is delivered only through
    // response.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/draveno/detail"
    )
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * select pay by wechat
   */
  fun payByWechat(
      lifecycle: LifecycleProvider<Any>?, uid: Long, type: Int, id: Long,
      quantity: Int, response: ResponseCallback<PayWXWrapper?>
  ): ApiCall? {
    // payByWechat, payByIntegral and payByAlipay send the same four keys (uid, type, id, quantity)
    // in the same way. Only the path and the wrapper type differ, so a change to the parameter set
    // should be made in all three.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/pay/wechat"
    )
    builder.addParam("uid", uid)
    builder.addParam("type", type)
    builder.addParam("id", id)
    builder.addParam("quantity", quantity)
    // This only submits the request. No payment client is invoked here, and whatever PayWXWrapper
    // holds is left for the callback to use.
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get draveno comments
   */
  fun getDravenoComments(
      lifecycle: LifecycleProvider<Any>?, id: Long, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<CommentListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/draveno/comments"
    )
    // id names the draveno whose comments are paged. The page keys are the same as in the other
    // list calls.
    builder.addParam("id", id)
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * select pay by integral
   */
  fun payByIntegral(
      lifecycle: LifecycleProvider<Any>?, uid: Long, type: Int, id: Long,
      quantity: Int, response: ResponseCallback<TotalWrapper?>
  ): ApiCall? {
    // Unlike the other two payment calls, the result is a TotalWrapper, which is the same type
    // getTotal returns.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/pay/integral"
    )
    builder.addParam("uid", uid)
    builder.addParam("type", type)
    builder.addParam("id", id)
    builder.addParam("quantity", quantity)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get the newest topic detail of draveno list
   */
  fun getNewestDravenoTopicDetails(
      lifecycle: LifecycleProvider<Any>?,
      action: Int, id: Long, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<DraveNoListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/topic/detailNewest"
    )
    // id selects the topic, and action is sent unchanged with no check on its range. Results are a
    // DraveNoListWrapper, the same type getTreeholes and getMyTreeholes deliver.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    builder.addParam("action", action)
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * select pay by alipay
   */
  fun payByAlipay(
      lifecycle: LifecycleProvider<Any>?, uid: Long, type: Int,
      id: Long, quantity: Int,
      response: ResponseCallback<PayAlipayWrapper?>
  ): ApiCall? {
    // The payment keys match payByWechat exactly. The answer is typed as PayAlipayWrapper.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/pay/alipay"
    )
    builder.addParam("uid", uid)
    builder.addParam("type", type)
    builder.addParam("id", id)
    builder.addParam("quantity", quantity)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get topic tags matching the search
   */
  fun getTopicTags(
      lifecycle: LifecycleProvider<Any>?, search: String, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<TopicTagListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/topic/list"
    )
    // getTopicTags and searchTopicTags send identical keys and both return TopicTagListWrapper.
    // Only the path differs, v1/topic/list versus v1/topic/search. search is non-null but is
    // neither trimmed nor checked for blank here.
    builder.addParam("search", search)
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * follow or unfollow the user
   */
  fun setFollow(
      lifecycle: LifecycleProvider<Any>?, id: Long, action: Int,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    // Here id is the user to follow or unfollow, sent under the same key id that other calls use
    // for draveno or notice ids.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/follows-option"
    )
    builder.addParam("id", id)
    builder.addParam("action", action)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get recommended square topic tags
   */
  fun getRecommendedSquareTopicTags(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<TopicTagListWrapper?>
  ): ApiCall? {
    // With no parameters, the builder is built straight after construction.
    // getRecommendedTopicTags has the same shape against v1/topic/recommend.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/topic/recommendSquare"
    )
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get my follows
   */
  fun getFollows(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<MellerixListWrapper?>
  ): ApiCall? {
    // getFollows and getFans send the same paging keys and share MellerixListWrapper. Only the
    // path distinguishes the two lists.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/follows"
    )
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get recommended topic tags
   */
  fun getRecommendedTopicTags(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<TopicTagListWrapper?>
  ): ApiCall? {
    // Like the square variant, this takes no parameters, and both return TopicTagListWrapper.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/topic/recommend"
    )
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get my fans
   */
  fun getFans(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<MellerixListWrapper?>
  ): ApiCall? {
    // This is a paged list of fans for the current user, and no uid is sent.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/fans"
    )
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get hot topic tags
   */
  fun getHotTopicTags(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<TopicTagHotWrapper?>
  ): ApiCall? {
    // This returns TopicTagHotWrapper rather than the TopicTagListWrapper used by the other
    // topic-tag calls, so callers read a different wrapper type.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/topic/hotRecords"
    )
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * delete the draveno
   */
  fun deleteDraveno(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    // The path is under v1/treehole, while create, detail, like and publicity calls use
    // v1/draveno. Both prefixes are in use for the same id here.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/treehole/treeholeDelete"
    )
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * delete the draveno comment
   */
  fun deleteDravenoComment(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      commentId: Long, response: ResponseCallback<Any?>
  ): ApiCall? {
    // This sits under v1/treehole like deleteDraveno and returns Any?, so no updated comment list
    // comes back.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/treehole/deleteComment"
    )
    builder.addParam("id", id)
    // Both the draveno id and the comment id are sent.
    builder.addParam("commentId", commentId)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get task status
   */
  fun getTaskStatus(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<TaskWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/taskStatus"
    )
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * delete the letter that receive or send
   */
  fun deleteLetter(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    // One id is sent with no box indicator, so the same call covers a received or a sent letter.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/letterDelete"
    )
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * gather some penfriends in area
   */
  fun gatherMellerixLetter(
      lifecycle: LifecycleProvider<Any>?,
      province: String? = "",
      city: String? = "",
      ageType: Int,
      sexType: Int,
      letterType: Int,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    // province and city default to an empty string when omitted, yet their type is nullable, so a
    // caller may still pass null explicitly.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/penfriendGather"
    )
    // Unlike updateUserInfo, province and city are added with no null check, so a null reaches
    // addParam, and how it is encoded is up to RequestBuilder.
    builder.addParam("province", province)
    builder.addParam("city", city)
    // ageType, sexType and letterType are Int codes sent unchanged. This method does not validate
    // them.
    builder.addParam("ageType", ageType)
    builder.addParam("sexType", sexType)
    builder.addParam("letterType", letterType)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * write tree hole comment
   */
  fun createDravenoComment(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      content: String, anonymity: Int,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/treehole/createComment"
    )
    // id is the draveno being commented on. content is sent as given, with no length or blank
    // check here.
    builder.addParam("id", id)
    builder.addParam("content", content)
    // anonymity is sent as an Int flag, as in createDraveno and writeLetter.
    builder.addParam("anonymity", anonymity)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get papers in store
   */
  fun getStorePapers(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<PaperListWrapper?>
  ): ApiCall? {
    // Store papers come back as the same PaperListWrapper that getMyPapers returns, so one adapter
    // type can serve both.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/store/papers"
    )
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * wrote a tree hole
   */
  fun createDraveno(
      lifecycle: LifecycleProvider<Any>?, content: String,
      publicity: Int, anonymity: Int,
      acceptReply: Int,
      deliver: Int, topicId: Long,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/draveno/create"
    )
    // Every key is added on each call. publicity, anonymity, acceptReply and deliver are Int flags
    // sent unchanged, and topicId is always sent, so a caller without a topic must still pass some
    // Long.
    builder.addParam("content", content)
    builder.addParam("publicity", publicity)
    builder.addParam("anonymity", anonymity)
    builder.addParam("acceptReply", acceptReply)
    builder.addParam("deliver", deliver)
    builder.addParam("topicId", topicId)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get stamps in store
   */
  fun getStoreStamps(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<StampListWrapper?>
  ): ApiCall? {
    // Store stamps share StampListWrapper with getMyStamps.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/store/stamps"
    )
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get my letter detail
   */
  fun getLetterDetail(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      response: ResponseCallback<LetterWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/letterDetail"
    )
    // A single id selects the letter. The LetterWrapper is delivered through response.
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * update my user info, fields left null are not sent
   */
  fun updateUserInfo(
      lifecycle: LifecycleProvider<Any>?,
      portrait: String? = null, penName: String? = null,
      gender: Int? = null, province: String? = null,
      city: String? = null, signature: String? = null,
      interests: ArrayList<String>? = null,
      constellation: String? = null, wasLooking: String? = null,
      birthday: Long? = null,
      response: ResponseCallback<Any?>
  ) {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/update"
    )
    // This is a partial update, and each field is added only when non-null. For example, passing
    // only penName = "Ann" sends just penName, and every other field is left out of the request.
    if (portrait != null)
      builder.addParam("portrait", portrait)
    if (penName != null)
      builder.addParam("penName", penName)
    if (gender != null)
      builder.addParam("gender", gender)
    if (birthday != null)
      // birthday is a Long, and its unit is not defined here. It is added in the same way, only
      // when non-null.
      builder.addParam("birthday", birthday)
    if (province != null)
      builder.addParam("province", province)
    if (city != null)
      builder.addParam("city", city)
    if (signature != null)
      builder.addParam("signature", signature)
    // When interests is non-null, the whole list is sent. An empty list is therefore still sent,
    // which is not the same request as passing null.
    if (interests != null)
      builder.addParam("interests", interests)
    if (constellation != null)
      builder.addParam("constellation", constellation)
    if (wasLooking != null)
      builder.addParam("wasLooking", wasLooking)
    // The ApiCall? from execute is discarded and the function returns Unit, so callers hold no
    // handle and see the outcome only through response.
    ApiClient.execute(builder.build(), response)
  }

  /**
   * write a letter
   */
  fun writeLetter(
      lifecycle: LifecycleProvider<Any>?, salutation: String,
      content: String, paperId: Long,
      stampId: Long, receiverId: Long,
      anonymity: Int, from: Int,
      replyLetterId: Long,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/write"
    )
    // All eight values are added unconditionally, and none is optional. Callers must supply some
    // value for receiverId and replyLetterId on every call.
    builder.addParam("salutation", salutation)
    builder.addParam("content", content)
    builder.addParam("paperId", paperId)
    builder.addParam("stampId", stampId)
    builder.addParam("receiverId", receiverId)
    // anonymity and from are Int codes sent as given, with no range check here.
    builder.addParam("anonymity", anonymity)
    builder.addParam("from", from)
    builder.addParam("replyLetterId", replyLetterId)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * write a future paper letter
   */
  fun writeFuturePaper(
      lifecycle: LifecycleProvider<Any>?,
      action: Int,
      salutation: String, content: String,
      receiverName: String, receiverPhone: String,
      receiverAddress: String, receiverTime: Long,
      response: ResponseCallback<PayWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/writeFuturePaper"
    )
    // action is sent with the receiver details. The answer is a PayWrapper, the same type
    // writeFutureEmail returns.
    builder.addParam("action", action)
    builder.addParam("salutation", salutation)
    builder.addParam("content", content)
    builder.addParam("receiverName", receiverName)
    builder.addParam("receiverPhone", receiverPhone)
    builder.addParam("receiverAddress", receiverAddress)
    // receiverTime is a Long sent unchanged, and its unit is not defined in this method.
    builder.addParam("receiverTime", receiverTime)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get future email price
   */
  fun getNortaRoPrice(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<NortaRoPriceWrapper?>
  ): ApiCall? {
    // There are no parameters, and the price arrives as a NortaRoPriceWrapper.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/futurePrice"
    )
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * make email to stranger
   */
  fun writeStrangerLetter(
      lifecycle: LifecycleProvider<Any>?,
      salutation: String, content: String,
      paperId: Long, province: String?,
      city: String?, gender: Int?,
      response: ResponseCallback<MellerixListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/writeStranger"
    )
    // salutation, content and paperId are always sent, while province, city and gender are skipped
    // when null. For example, with province = null, city = null and gender = 2, only the first
    // three keys plus gender go out.
    builder.addParam("salutation", salutation)
    builder.addParam("content", content)
    builder.addParam("paperId", paperId)
    if (province != null)
      builder.addParam("province", province)
    if (city != null)
      builder.addParam("city", city)
    // Here gender is Int? and omitted on null. filterPenfriends instead takes a plain Int and
    // omits it on -1.
    if (gender != null)
      builder.addParam("gender", gender)
    // Unlike writeLetter's Any?, this call delivers a MellerixListWrapper through response.
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get free email to reply
   */
  fun getFreeReply(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      response: ResponseCallback<FreeWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/freeReply"
    )
    // id is sent alone, and the result arrives as a FreeWrapper.
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * write a letter to a recommended stranger
   */
  fun writeStrangerRecommendLetter(
      lifecycle: LifecycleProvider<Any>?,
      salutation: String, content: String,
      paperId: Long, uid: Long,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/writeStrangerRecommend"
    )
    // uid names the recommended user directly, in place of the location and gender filters used by
    // writeStrangerLetter.
    builder.addParam("salutation", salutation)
    builder.addParam("content", content)
    builder.addParam("paperId", paperId)
    builder.addParam("uid", uid)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * write future email
   */
  fun writeFutureEmail(
      lifecycle: LifecycleProvider<Any>?,
      salutation: String, content: String,
      receiverId: Long, receiverTime: Long,
      response: ResponseCallback<PayWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/writeFutureEmail"
    )
    // The receiver is identified by receiverId, while writeFuturePaper uses name, phone and
    // address strings. Both return PayWrapper.
    builder.addParam("salutation", salutation)
    builder.addParam("content", content)
    builder.addParam("receiverId", receiverId)
    builder.addParam("receiverTime", receiverTime)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my checks of the year
   */
  fun getCheckList(
      lifecycle: LifecycleProvider<Any>?, year: Int,
      response: ResponseCallback<CheckListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/checkByYear"
    )
    // year is an Int passed as given, and no range is enforced.
    builder.addParam("year", year)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get every package of goods in store
   */
  fun getGoodsPackages(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<GoodsPackageListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/store/goodsPackages"
    )
    // These are the same paging keys as the other store lists. The answer is a
    // GoodsPackageListWrapper.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get received or send letters mine and partner
   */
  fun getLetterBoxCorrespondence(
      lifecycle: LifecycleProvider<Any>?,
      melleRixUid: Long, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<LetterListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myLetterBoxCorr"
    )
    // This sends the same keys as getMyLetterBox minus action, to v1/user/myLetterBoxCorr. Both
    // calls return LetterListWrapper.
    builder.addParam("melleRixUid", melleRixUid)
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get your wallet total integral
   */
  fun getTotal(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<TotalWrapper?>
  ): ApiCall? {
    // There are no parameters. The answer type TotalWrapper is shared with payByIntegral.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/total"
    )
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my check days
   */
  fun getCheckDays(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<CheckDayWrapper?>
  ): ApiCall? {
    // v1/user/check takes no parameters, unlike getCheckList, which sends a year to
    // v1/user/checkByYear.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/check"
    )
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * shield or unshield the mellerix
   */
  fun setMellerixShield(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      action: Int, response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "/v1/mellerix/shield-option"
    )
    // This has the same id/action pair as setMellerixTop and setFollow, and action is sent
    // unchanged.
    builder.addParam("id", id)
    builder.addParam("action", action)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get banners
   */
  fun getBanners(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<BannerListWrapper?>
  ): ApiCall? {
    // There are no parameters, and the banners come back as a BannerListWrapper.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/common/banners"
    )
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * search topic tags
   */
  fun searchTopicTags(
      lifecycle: LifecycleProvider<Any>?,
      search: String, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<TopicTagListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/topic/search"
    )
    // These are the keys getTopicTags sends too, so keep the two in step if the search parameters
    // change.
    builder.addParam("search", search)
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * apply recruit mellerix
   */
  fun applyRecruit(
      lifecycle: LifecycleProvider<Any>?,
      id: Long, gender: Int, phone: String?,
      province: String?, city: String?,
      name: String, school: String,
      major: String, grade: Int,
      reason: String,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/recruit/recruitApply"
    )
    // phone, province and city are nullable yet added unconditionally, unlike writeStrangerLetter,
    // which skips nulls. Any null is left to the builder to encode.
    builder.addParam("id", id)
    builder.addParam("gender", gender)
    builder.addParam("phone", phone)
    builder.addParam("province", province)
    builder.addParam("city", city)
    builder.addParam("name", name)
    builder.addParam("school", school)
    builder.addParam("major", major)
    // grade is an Int sent as given, next to free-text fields that also have no length checks
    // here.
    builder.addParam("grade", grade)
    builder.addParam("reason", reason)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get recruit penfriends
   */
  fun getRecruits(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<RecruitListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/recruit/recruits"
    )
    // getRecruits and getPostcardRecruits share the same paging keys and RecruitListWrapper. Only
    // the path tells them apart.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get recommended penfriends
   */
  fun getRecommendedPenfriends(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<MellerixListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/mellerix/recommends"
    )
    // These are recommended penfriends in pages, sharing MellerixListWrapper with the follow, fan
    // and filter lists.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get recent letters
   */
  fun getRecentLetters(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<LetterListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/recentlyLetter"
    )
    // This takes no parameters and no paging. Whatever the server returns is delivered as a
    // LetterListWrapper.
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get received or send letters mine and partner
   */
  fun getMyLetterBox(
      lifecycle: LifecycleProvider<Any>?, action: Int,
      melleRixUid: Long, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<LetterListWrapper?>
  ): ApiCall? {
    // LetterListWrapper is shared with getLetterBoxCorrespondence, getChildrenLetterBox,
    // getRecentLetters and getPickUpRecords.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myLetterBox"
    )
    // action selects among letter box views and is sent as given; melleRixUid is always included.
    builder.addParam("action", action)
    builder.addParam("melleRixUid", melleRixUid)
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get letters of the children letter box
   */
  fun getChildrenLetterBox(
      lifecycle: LifecycleProvider<Any>?, action: Int,
      pageIndex: Int, pageSize: Int,
      response: ResponseCallback<LetterListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/childrenLetterBox"
    )
    // action is sent as given, as in getMyLetterBox, but no melleRixUid is added, so this list is
    // not tied to one partner.
    builder.addParam("action", action)
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * publish a mellerix
   */
  fun publishMellerix(
      lifecycle: LifecycleProvider<Any>?,
      wasLooking: String?,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/publishPenfriend"
    )
    // age and position are fixed constants added on every call regardless of input. Only
    // wasLooking comes from the caller, and it is sent even when null.
    builder.addParam("age", 0)
    builder.addParam("position", "")
    builder.addParam("wasLooking", wasLooking)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my praises
   */
  fun getMyPraises(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<InteractionMsgWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/treehole/myPraises"
    )
    // The paging keys match getDravenoInteractions, and both deliver InteractionMsgWrapper.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * apply postcard sender mellerix
   */
  fun applyPostcard(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      senderName: String, recipientsName: String,
      recipientsAddress: String,
      recipientsPhone: String,
      recipientsPostcode: String, msg: String,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/recruit/postcardApply"
    )
    // All seven values are non-null and always sent. id uses the same key as in applyRecruit.
    builder.addParam("id", id)
    builder.addParam("senderName", senderName)
    builder.addParam("recipientsName", recipientsName)
    builder.addParam("recipientsAddress", recipientsAddress)
    builder.addParam("recipientsPhone", recipientsPhone)
    builder.addParam("recipientsPostcode", recipientsPostcode)
    builder.addParam("msg", msg)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get postcard sender penfriends
   */
  fun getPostcardRecruits(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<RecruitListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/recruit/postcards"
    )
    // These are the same paging keys as getRecruits, against v1/recruit/postcards.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * set my mellerix on top or not
   */
  fun setMellerixTop(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      action: Int, response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myPenfriendTop"
    )
    // id selects the penfriend and action is sent unchanged. No local ordering is changed here, so
    // the list must be reloaded to reflect it.
    builder.addParam("id", id)
    builder.addParam("action", action)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * filter the mellerix
   */
  fun filterPenfriends(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int, gender: Int,
      province: String?, city: String?,
      constellation: String?,
      interests: ArrayList<String>? = null,
      response: ResponseCallback<MellerixListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/mellerix/filter"
    )
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    // -1 is the sentinel for no gender filter. gender = -1 omits the key, while any other value,
    // such as 1, is sent.
    if (-1 != gender)
      builder.addParam("gender", gender)
    // The remaining filters use null rather than a sentinel to mean "not set", so each is added
    // only when non-null.
    if (province != null)
      builder.addParam("province", province)
    if (city != null)
      builder.addParam("city", city)
    if (constellation != null)
      builder.addParam("constellation", constellation)
    if (interests != null)
      builder.addParam("interests", interests)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * delete my penfriends
   */
  fun deleteMyPenfriends(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      ids: ArrayList<Long>,
      response: ResponseCallback<MellerixWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myPenfriendDel"
    )
    // Both a single id and the list ids are sent, and an empty ids list is not filtered out. The
    // result is a MellerixWrapper rather than Any?.
    builder.addParam("id", id)
    builder.addParam("ids", ids)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get store orders
   */
  fun getStoreOrders(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<OrderListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/store/orders"
    )
    // These are paged store orders, delivered as OrderListWrapper.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get notices
   */
  fun getNotices(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<NoticeListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/notices"
    )
    // These are paged notices. markNoticeRead and deleteNotice then act on single ids from this
    // list.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * mark the notice eq id is read
   */
  fun markNoticeRead(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      response: ResponseCallback<NoticeNumWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/noticeRead"
    )
    // id selects one notice. NoticeNumWrapper is returned, as deleteNotice also does, so callers
    // can refresh a count from either.
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * delete the notice eq id
   */
  fun deleteNotice(
      lifecycle: LifecycleProvider<Any>?, id: Long,
      response: ResponseCallback<NoticeNumWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/noticeDel"
    )
    // This deletes one notice by id. cleanNotices removes them without an id and returns Any?
    // instead.
    builder.addParam("id", id)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * clean all notices
   */
  fun cleanNotices(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<Any?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/noticeClean"
    )
    // No id is sent, so the request is not limited to particular notices.
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my treeholes
   */
  fun getMyTreeholes(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<DraveNoListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/mytreeholes"
    )
    // This differs from getTreeholes with a uid: it uses v1/user/mytreeholes and sends no uid at
    // all.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my stamps
   */
  fun getMyStamps(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<StampListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myStamps"
    )
    // My stamps share StampListWrapper with getStoreStamps.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my penfriends
   */
  fun getMyPenfriends(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<MellerixListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myPenfriends"
    )
    // This is the paged variant. getMyPenfriendsLimited below takes no paging parameters.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my penfriends just include the limited
   */
  fun getMyPenfriendsLimited(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<MellerixListWrapper?>
  ): ApiCall? {
    // There is no paging. The whole result comes back in one MellerixListWrapper.
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myPenfriendsLimited"
    )
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my papers
   */
  fun getMyPapers(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int,
      response: ResponseCallback<PaperListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/user/myPapers"
    )
    // My papers share PaperListWrapper with getStorePapers.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get my like or comment tree holes
   */
  fun getLikeOrCommentTreeholes(
      lifecycle: LifecycleProvider<Any>?, pageIndex: Int,
      pageSize: Int, response: ResponseCallback<DraveNoListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/treehole/likeOrComments"
    )
    // These are the paging keys only, under the v1/treehole prefix. The answer type matches the
    // other treehole lists.
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(),
        response
    )
  }

  /**
   * get my user info
   */
  fun getUserInfo(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<UserWrapper?>
  ) {
    val builder = Request.RequestBuilder(lifecycle, "v1/user/userInfo");
    // Like updateUserInfo, the ApiCall? from execute is dropped and the function returns Unit, so
    // UserWrapper arrives only through response.
    ApiClient.execute(builder.build(), response)
  }

  /**
   * get today's quota of random letters to pick up and to send
   */
  fun getRandomLetterQuota(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<RandomLetterQuotaWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/pickUpQuota"
    )
    // There are no parameters, and the quota is read from RandomLetterQuotaWrapper.
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * pick up a random letter
   */
  fun pickUpRandomLetter(
      lifecycle: LifecycleProvider<Any>?,
      response: ResponseCallback<RandomLetterPickUpWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/pickUp"
    )
    // The request carries no parameters, so nothing on the client side selects which letter is
    // picked up.
    return ApiClient.execute(
        builder.build(), response
    )
  }

  /**
   * get the random letters I picked up (action 0) or sent (action 1)
   */
  fun getPickUpRecords(
      lifecycle: LifecycleProvider<Any>?, action: Int,
      pageIndex: Int, pageSize: Int,
      response: ResponseCallback<LetterListWrapper?>
  ): ApiCall? {
    val builder = Request.RequestBuilder(
        lifecycle,
        "v1/letter/pickUpRecords"
    )
    // No check limits action to 0 or 1, so any other Int is sent unchanged.
    builder.addParam("action", action)
    builder.addParam("pageIndex", pageIndex)
    builder.addParam("pageSize", pageSize)
    return ApiClient.execute(
        builder.build(), response
    )
  }
}
