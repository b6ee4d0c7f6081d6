/*
 * Holds the relative request paths of a versioned HTTP API as string constants, grouped by their
 * second segment such as user, letter, topic, auth, recruit, common, store and pay. The class
 * keeps no state beyond these literals, so callers read the fields directly and no call order
 * applies. Most values begin with a version segment and have no leading slash, so they can be
 * appended to a base address; the values that differ are noted where they appear.
 */
package api.endpoints;

import annotation.NonNull;

/**
 * Final with a private constructor, so no subclass can exist and the only object ever made is the
 * one held in INSTANCE.
 */
public final class ApiEndpoints {

    /**
     * These are compile-time constant strings, so Java inlines their values into the classes that
     * read them; after changing a path, every class using it must be recompiled, not only this
     * one.
     */
    public static final @NonNull String USER_NOTICES = "v1/user/notices";
    public static final @NonNull String LETTER_WRITE_STRANGER = "v1/letter/writeStranger";

    public static final @NonNull String USER_NOTICE_CLEAN = "v1/user/noticeClean";

    public static final @NonNull String LETTER_WRITE_STRANGER_RECOMMEND = "v1/letter/writeStrangerRecommend";

    public static final @NonNull String USER_NOTICE_READ = "v1/user/noticeRead";

    public static final @NonNull String LETTER_WRITE_FUTURE_EMAIL = "v1/letter/writeFutureEmail";

    public static final @NonNull String USER_NOTICE_DEL = "v1/user/noticeDel";

    public static final @NonNull String LETTER_WRITE_FUTURE_PAPER = "v1/letter/writeFuturePaper";

    public static final @NonNull String USER_INTEGRALS = "v1/user/integrals";

    public static final @NonNull String LETTER_FUTURE_PRICE = "v1/letter/futurePrice";

    public static final @NonNull String USER_CHECK = "v1/user/check";

    public static final @NonNull String LETTER_WRITE_CHILDREN_PAPER = "v1/letter/writeChildrenPaper";

    public static final @NonNull String USER_CHECK_BY_YEAR = "v1/user/checkByYear";

    public static final @NonNull String TOPIC_RECOMMEND = "v1/topic/recommend";

    /**
     * The path ends in "publishPenfriend", which is not taken from the constant's name;
     * USER_MY_MELLERIX_TOP, USER_MY_MELLERIX_DEL and LETTER_MELLERIX_GATHER likewise use
     * "Penfriend" or "penfriend", so search by value rather than by name when tracing a request.
     */
    public static final @NonNull String USER_PUBLISH_MELLERIX = "v1/user/publishPenfriend";

    public static final @NonNull String TOPIC_RECOMMEND_SQUARE = "v1/topic/recommendSquare";

    public static final @NonNull String USER_MY_PENFRIENDS = "v1/user/myPenfriends";

    public static final @NonNull String TOPIC_HOT_RECORDS = "v1/topic/hotRecords";

    public static final @NonNull String USER_MY_PENFRIENDS_LIMITED = "v1/user/myPenfriendsLimited";

    public static final @NonNull String TOPIC_SEARCH = "v1/topic/search";

    public static final @NonNull String USER_MY_MELLERIX_TOP = "v1/user/myPenfriendTop";

    public static final @NonNull String TOPIC_LIST = "v1/topic/list";

    public static final @NonNull String USER_MY_MELLERIX_DEL = "v1/user/myPenfriendDel";

    public static final @NonNull String TOPIC_DETAIL_NEWEST = "v1/topic/detailNewest";

    /**
     * The last segment is all lowercase, unlike the camel case of the other user paths, and URL
     * paths compare case-sensitively, so the text must be kept exactly as written.
     */
    public static final @NonNull String USER_TREEHOLES = "v1/user/mytreeholes";

    public static final @NonNull String LETTER_TASK_STATUS = "v1/letter/taskStatus";

    /**
     * DRAVENO constants point to two different prefixes: this one and DRAVENO_MY_PRAISES,
     * DRAVENO_DELETE, DRAVENO_CREATE_COMMENT and DRAVENO_DELETE_COMMENT use "v1/treehole", while
     * the rest use "v1/draveno". The value decides the route that is called, not the constant's
     * name.
     */
    public static final @NonNull String DRAVENO_LIKE_OR_COMMENTS = "v1/treehole/likeOrComments";

    public static final @NonNull String LETTER_MELLERIX_GATHER = "v1/letter/penfriendGather";

    public static final @NonNull String DRAVENO_INTERACTIONS = "v1/draveno/interactions";

    /**
     * Names an HTML page with a "#/detail" fragment rather than an API path; the part after "#" is
     * not sent to the server when the page is requested.
     */
    public static final @NonNull String MANAGE_DETAIL_PAGE = "manage.html#/detail";

    public static final @NonNull String DRAVENO_MY_PRAISES = "v1/treehole/myPraises";

    public static final @NonNull String USER_FANS = "v1/user/fans";

    public static final @NonNull String USER_FOLLOWS = "v1/user/follows";

    public static final @NonNull String USER_FOLLOWS_OPTION = "v1/user/follows-option";

    /**
     * The only value here that starts with "/". When resolved against a base URL under RFC 3986, a
     * leading slash replaces the base's whole path, while the other values are added after it. It
     * also uses a hyphenated segment, as do USER_FOLLOWS_OPTION, DRAVENO_LIKE_OPTION and
     * DRAVENO_PUBLICITY_OPTION.
     */
    public static final @NonNull String MELLERIX_SHIELD_OPTION = "/v1/mellerix/shield-option";

    public static final @NonNull String USER_MY_STAMPS = "v1/user/myStamps";

    public static final @NonNull String USER_MY_PAPERS = "v1/user/myPapers";

    public static final @NonNull String USER_RECENTLY_LETTER = "v1/user/recentlyLetter";

    public static final @NonNull String USER_MY_LETTER_BOX = "v1/user/myLetterBox";

    public static final @NonNull String USER_CHILDREN_LETTER_BOX = "v1/user/childrenLetterBox";

    public static final @NonNull String USER_MY_LETTER_BOX_CORR = "v1/user/myLetterBoxCorr";

    public static final @NonNull String USER_LETTER_DETAIL = "v1/user/letterDetail";

    public static final @NonNull String AUTH_LOGIN = "v1/auth/login";

    public static final @NonNull String USER_LETTER_DELETE = "v1/user/letterDelete";

    public static final @NonNull String AUTH_LOGIN_OPEN = "v1/auth/loginOpen";

    public static final @NonNull String DRAVENO_CREATE = "v1/draveno/create";

    public static final @NonNull String AUTH_REVOKE = "v1/auth/revoke";

    /**
     * The path segment is "dravenoDelete", which does not follow the name of this constant.
     */
    public static final @NonNull String DRAVENO_DELETE = "v1/treehole/treeholeDelete";

    public static final @NonNull String AUTH_REGISTER = "v1/auth/register";

    public static final @NonNull String DRAVENO_LIST = "v1/draveno/treeholes";

    public static final @NonNull String AUTH_ACCESS_TOKEN = "v1/auth/accessToken";

    public static final @NonNull String DRAVENO_DETAIL = "v1/draveno/detail";

    public static final @NonNull String AUTH_REFRESH_TOKEN = "v1/auth/refreshToken";

    public static final @NonNull String DRAVENO_CREATE_COMMENT = "v1/treehole/createComment";

    public static final @NonNull String AUTH_CAPTCHA = "v1/auth/captcha";

    public static final @NonNull String DRAVENO_DELETE_COMMENT = "v1/treehole/deleteComment";

    public static final @NonNull String AUTH_CHECK_CAPTCHA = "v1/auth/checkCaptcha";

    public static final @NonNull String DRAVENO_COMMENTS = "v1/draveno/comments";

    public static final @NonNull String AUTH_OPEN_BIND = "v1/auth/openBind";

    public static final @NonNull String DRAVENO_LIKE_OPTION = "v1/draveno/like-option";

    public static final @NonNull String AUTH_RESET_PASSWORD = "v1/auth/resetPassword";

    public static final @NonNull String DRAVENO_PUBLICITY_OPTION = "v1/draveno/publicity-option";

    public static final @NonNull String AUTH_CLOSE_ACCOUNT = "v1/auth/closeAccount";

    public static final @NonNull String RECRUIT_LIST = "v1/recruit/recruits";

    public static final @NonNull String COMMON_BANNERS = "v1/common/banners";

    public static final @NonNull String RECRUIT_APPLY = "v1/recruit/recruitApply";

    /**
     * The only endpoint under "v2"; every other API path here uses "v1".
     */
    public static final @NonNull String COMMON_TALK_OUTS = "v2/common/talkOuts";

    public static final @NonNull String RECRUIT_POSTCARDS = "v1/recruit/postcards";

    public static final @NonNull String COMMON_LOOK_FORS = "v1/common/lookFors";

    public static final @NonNull String RECRUIT_POSTCARD_APPLY = "v1/recruit/postcardApply";

    public static final @NonNull String COMMON_PORTRAITS = "v1/common/portraits";

    public static final @NonNull String MELLERIX_RECOMMENDS = "v1/mellerix/recommends";

    public static final @NonNull String COMMON_FAQS = "v1/common/faqs";

    public static final @NonNull String MELLERIX_FILTER = "v1/mellerix/filter";

    public static final @NonNull String COMMON_FEEDBACK = "v1/common/feedback";

    public static final @NonNull String STORE_STAMPS = "v1/store/stamps";

    public static final @NonNull String COMMON_REPLY_LIST = "v1/common/replyList";

    public static final @NonNull String STORE_PAPERS = "v1/store/papers";

    public static final @NonNull String COMMON_REPORT = "v1/common/report";

    public static final @NonNull String STORE_GOODS_PACKAGES = "v1/store/goodsPackages";

    public static final @NonNull String COMMON_UPLOAD_IMG = "v1/common/uploadImg";

    public static final @NonNull String STORE_ORDERS = "v1/store/orders";

    public static final @NonNull String COMMON_UPDATE_VERSION = "v1/common/updateVersion";

    public static final @NonNull String PAY_ALIPAY = "v1/pay/alipay";

    public static final @NonNull String COMMON_SHARE = "v1/common/share";

    public static final @NonNull String PAY_WECHAT = "v1/pay/wechat";

    public static final @NonNull String USER_INFO = "v1/user/userInfo";

    public static final @NonNull String PAY_INTEGRAL = "v1/pay/integral";

    public static final @NonNull String USER_UPDATE = "v1/user/update";

    public static final @NonNull String LETTER_FREE_REPLY = "v1/letter/freeReply";

    public static final @NonNull String USER_TOTAL = "v1/user/total";

    public static final @NonNull String LETTER_WRITE = "v1/letter/write";

    /**
     * Every member is static, so reading a field through this shared object gives the same value
     * as reading it through the class.
     */
    public static final @NonNull ApiEndpoints INSTANCE = new ApiEndpoints();

    /**
     * Empty and private, so no other class can create instances; the one call comes from the
     * INSTANCE initializer when the class is loaded.
     */
    private ApiEndpoints() {

    }

}
