/*
 * Drives the DraveNo screens end to end against the test server. Most tests have one fresh user
 * post through PostApi, sign in as a second user, then tap through real activities, checking both
 * the views and a fresh server read. Robolectric records started activities without creating them,
 * so follow and opened pop the next started intent, and follow launches it by hand. row waits
 * until a list has laid out a matching child. tag makes every post text unique to one test, and
 * tap, pickMenu and confirm idle the main looper after each click.
 */
package com.calrovik.islangpost

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.DataController
import app.api.AccountApi
import app.api.PostApi
import app.homepage.recommend.RecommendFragment
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.account.AccountToken
import com.calrovik.islangpost.data.bean.AccessToken
import com.calrovik.islangpost.data.bean.Auth
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.data.bean.wrapper.CommentListWrapper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoDetailWrapper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.ui.draveno.comment.DraveNoCreateCommentActivity
import com.calrovik.islangpost.ui.draveno.create.DraveNoCreateActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.ui.draveno.interaction.InteractionActivity
import com.calrovik.islangpost.ui.draveno.mylike.MyLikeDraveNoListActivity
import com.calrovik.islangpost.ui.draveno.topic.add.TopicAddActivity
import com.calrovik.islangpost.ui.draveno.topic.detail.TopicDetailActivity
import com.calrovik.islangpost.ui.draveno.topic.detail.newest.NewestTopicFragment
import com.calrovik.islangpost.ui.draveno.topic.square.TopicSquareActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.main.homepage.recommend.draveno.RecommendDraveNoFragment
import com.calrovik.islangpost.ui.main.mine.dynamic.MineDynamicFragment
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.ui.report.ReportActivity
import com.calrovik.islangpost.util.ClickThrottle
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * 树洞：首页列表、详情与评论、发布、互动、我的动态、我赞过的、话题广场/详情/添加。
 * 一位用户发的树洞由另一位点赞、评论，各列表随事件更新；失败的加载显示错误页并能重试。
 */
class DraveNoTest : AppTest() {

    /**
     * JUnit makes a new instance for each test, so each test has its own tag: the last seven
     * digits of nanoTime, so 123456789012 gives 6789012.
     */
    private val tag = System.nanoTime().toString().takeLast(7)
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads only the first page (page 0, 20 items) of the signed-in user's own posts. The !! fails
     * the test if the wrapper is null.
     */
    private fun mine() = await<DraveNoListWrapper?> { PostApi.getMyTreeholes(null, 0, 20, it) }!!.list

    private fun post(content: String, publicity: Int = 1, acceptReply: Int = 1, topicId: Long = 0L): Long {
        await<Any?> { PostApi.createDraveno(null, content, publicity, 0, acceptReply, 1, topicId, it) }
        // Takes the id of the first entry in mine(), so it relies on the server listing the post
        // just created first.
        return mine().first().id
    }

    private fun hole(id: Long): DraveNo = await<DraveNoDetailWrapper?> { PostApi.getDravenoDetail(null, id, it) }!!.draveno

    /** 换成已注册的用户（像登录后一样保存凭证和用户） */
    private fun switchTo(phone: String) {
        // Unlike signIn, this neither registers nor edits the profile. The phone must already have
        // an account with PASSWORD, and the first_privacy flag is left unchanged.
        val auth = await<Auth> { AccountApi.login(null, phone, PASSWORD, "password", it) }
        AccountManager.saveToken(AccountToken.fromAccessToken(await<AccessToken> { AccountApi.requestAccessToken(null, auth.authCode, it) }))
        DataController.saveUser(await<UserWrapper> { PostApi.getUserInfo(null, it) }.user)
    }

    private fun tap(v: View) {
        // ClickThrottle's last click time is reset to 0 before every click, so each tap starts
        // from the same throttle state however soon it follows the previous one.
        ClickThrottle.setLastClickTime(0)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 点击文字所在的格子（监听在父 view 上） */
    private fun tapCell(root: View, text: String) = tap(findText(root, text)!!.parent as View)

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next launch. The !!
     * fails if nothing was started.
     */
    private fun opened(from: Activity) = nextStarted(from)!!.component!!.className

    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // The intent was only recorded. Launching it here, with the same extras, is what actually
        // creates the screen.
        val intent = nextStarted(from)!!
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent).get()
    }

    /** 列表中显示 text 的一行（等它出现） */
    private fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        // childCount covers only laid-out children, so a row scrolled out of view is not found.
        // The loop keeps idling until the text appears or waitUntil times out.
        waitUntil { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { findText(it, text) != null }; row != null }
        return row!!
    }

    /**
     * Adapter position of the matching row, used to compare the order of rows within one list.
     */
    private fun pos(list: RecyclerView, text: String) = list.getChildAdapterPosition(row(list, text))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = window.decorView.text(id)

    /**
     * Menus show as popup windows, so the item is looked up in the latest popup's content view
     * rather than in the activity.
     */
    private fun pickMenu(item: String) = clickText(shadowOf(app).latestPopupWindow.contentView, item)

    private fun pickMenu(anchor: View, item: String) = tap(anchor).also { pickMenu(item) }

    /**
     * Confirms through the most recently shown dialog, which must contain an R.id.btnConfirm view.
     */
    private fun confirm() = tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm))

    /**
     * The id goes in the tree_hole_id extra, the same key the interactions test reads from the
     * intent that screen starts.
     */
    private fun openDetail(id: Long) =
        launch(DraveNoDetailActivity::class.java, Intent(app, DraveNoDetailActivity::class.java).putExtra("tree_hole_id", id))

    private fun openFeed(): Pair<MainTabActivity, RecommendDraveNoFragment> {
        val main = launch(MainTabActivity::class.java).get()
        // After the 情感树洞 tab is clicked, the feed fragment is found in RecommendFragment's child
        // fragment manager. firstNotNullOf throws if either fragment is missing.
        clickText(main.window.decorView, "情感树洞")
        val feed = main.supportFragmentManager.fragments.firstNotNullOf { it as? RecommendFragment }
            .childFragmentManager.fragments.firstNotNullOf { it as? RecommendDraveNoFragment }
        return main to feed
    }

    private fun openMine() = launch(MainTabActivity::class.java).get().also { tap(it.findViewById(R.id.tvTabMine)) }

    @Test
    fun homeFeedLikesUnlikesAndLoadsMore() {
        signIn()
        // 21 posts is one more than the 20 the feed loads at first, so the second page holds
        // exactly one post, the oldest, ids.first().
        val ids = (1..21).map { post("feed$tag-$it") }
        // Signing in again switches to a new user, who sees the posts but has liked none of them.
        signIn()
        val (main, feed) = openFeed()
        val list = feed.recyclerView!!
        tapCell(row(list, "深夜树洞"), "深夜树洞")
        // opened pops the intent, so the next check sees only the topic square launch.
        assertEquals(TopicDetailActivity::class.java.name, opened(main))
        tapCell(list, "话题广场 >")
        assertEquals(TopicSquareActivity::class.java.name, opened(main))
        tap(row(list, "feed$tag-21").findViewById(R.id.tvLikeNum))
        // The like field shows the count while likes exist and the word 点赞 at zero, which is what
        // the unlike step below waits for.
        waitUntil { row(list, "feed$tag-21").text(R.id.tvLikeNum) == "1" }
        assertEquals(1, hole(ids.last()).ilike)

        tap(row(list, "feed$tag-21").findViewById(R.id.tvLikeNum))
        waitUntil { row(list, "feed$tag-21").text(R.id.tvLikeNum) == "点赞" }
        assertEquals(0, hole(ids.last()).likeNum)

        val adapter = feed.adapter!!
        // Before any scrolling, only the first page is loaded and the end flag is still false.
        assertEquals(20, adapter.getDataCount())
        assertFalse(adapter.isDraveNoEnd())
        // Scrolling far past the end loads the next page. Afterwards the count exceeds 20, the
        // oldest post is present, and the end flag is set because that page came back short.
        list.scrollBy(0, 100000)
        waitUntil { adapter.getDataCount() > 20 }
        assertTrue(adapter.getData()!!.any { it.id == ids.first() })
        assertTrue(adapter.isDraveNoEnd())
    }

    @Test
    fun postLikedAndCommentedByAnother() {
        signIn()
        val id = post("hole$tag")
        // A fresh user is signed in so the like and comment come from someone other than the
        // author.
        signIn()
        val (main, feed) = openFeed()
        val list = feed.recyclerView!!
        tap(row(list, "hole$tag"))
        val detail = follow(main, DraveNoDetailActivity::class.java)
        waitUntil { detail.text(R.id.tvContent) == "hole$tag" }

        tap(detail.findViewById(R.id.tvLikeNum))
        waitUntil { detail.text(R.id.tvLikeNum) == "1" }
        tap(detail.findViewById(R.id.tvComment))
        val write = follow(detail, DraveNoCreateCommentActivity::class.java)
        tap(write.findViewById(R.id.tvCreate))
        // An empty comment is refused on the client with a toast, and the screen stays open.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast())
        write.findViewById<EditText>(R.id.etContent).setText("cmt$tag")
        tap(write.findViewById(R.id.tvCreate))
        // The write screen finishes itself once the comment is accepted.
        waitUntil { write.isFinishing }

        row(detail.findViewById<RecyclerView>(R.id.recyclerView), "cmt$tag")
        assertEquals("1", detail.text(R.id.tvCommentNum))
        // The feed row was loaded before the like and comment, yet it must show both new counts
        // without a reload.
        waitUntil { row(list, "hole$tag").text(R.id.tvLikeNum) == "1" && row(list, "hole$tag").text(R.id.tvCommentNum) == "1" }
        // A separate server read confirms both counts.
        hole(id).run { assertEquals(1, likeNum); assertEquals(1, commentNum) }

        pickMenu(detail.findViewById(R.id.ivMore), "举报")
        // Report is reached from the detail's more menu; only the launched class is checked.
        assertEquals(ReportActivity::class.java.name, opened(detail))
    }

    @Test
    fun ownerDeletesCommentSetsPublicityAndDeletesPost() {
        val owner = newPhone()
        signIn(owner)
        val id = post("own$tag")
        signIn()
        // A new user comments through the API, so the comment has a different author. switchTo
        // then returns to the owner without creating another account.
        await<Any?> { PostApi.createDravenoComment(null, id, "bad$tag", 0, it) }
        switchTo(owner)

        val detail = openDetail(id).get()
        val comments = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // A long press on the comment row opens the popup menu. Deleting also needs the dialog
        // confirmation.
        row(comments, "bad$tag").performLongClick()
        pickMenu("删除")
        confirm()
        waitUntil { findText(comments, "bad$tag") == null }
        // With no comments left, the count shows the word 评论 instead of 0.
        assertEquals("评论", detail.text(R.id.tvCommentNum))
        assertTrue(await<CommentListWrapper?> { PostApi.getDravenoComments(null, id, 0, 20, it) }!!.list.isEmpty())

        pickMenu(detail.findViewById(R.id.ivMore), "仅自己可见")
        // Waits on the presenter's copy of the post, so the server check below runs only after the
        // change has been applied.
        waitUntil { detail.presenter?.draveNo?.publicity == 0 }
        assertEquals(0, hole(id).publicity)
        pickMenu(detail.findViewById(R.id.ivMore), "公开可见")
        waitUntil { detail.presenter?.draveNo?.publicity == 1 }
        assertEquals(1, hole(id).publicity)

        pickMenu(detail.findViewById(R.id.ivMore), "删除")
        confirm()
        // Deleting the post closes the detail screen, and the post is then gone from the owner's
        // list.
        waitUntil { detail.isFinishing }
        assertTrue(mine().none { it.id == id })
    }

    @Test
    fun createPostRefreshesFeed() {
        signIn()
        post("old$tag")
        val (main, feed) = openFeed()
        // Waits for the first load, so the feed already holds data before the new post is created.
        waitUntil { feed.adapter!!.getDataCount() > 0 }
        tap(main.findViewById(R.id.tvRefreshShow))
        val create = follow(main, DraveNoCreateActivity::class.java)
        tap(create.findViewById(R.id.tvCreate))
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast())

        create.findViewById<EditText>(R.id.etContent).setText("new$tag")
        // One tap on the anonymity row turns it on; the server read at the end expects anonymity
        // 1.
        tap(create.findViewById(R.id.layoutAnonymity))
        tap(create.findViewById(R.id.tvCreate))
        waitUntil { create.isFinishing }
        val list = feed.recyclerView!!
        row(list, "new$tag")
        // The new post appears at adapter position 1 without a manual refresh.
        assertEquals(1, pos(list, "new$tag"))
        assertEquals(1, mine().first().anonymity)
    }

    @Test
    fun interactionsShowOthersCommentsAndLikes() {
        val owner = newPhone()
        signIn(owner)
        val id = post("ia$tag")
        // The liker's pen name is built from tag, so the row on the likes screen can be found by
        // it.
        val liker = signIn(penName = "赞$tag")
        await<Any?> { PostApi.setDravenoLike(null, id, 1, it) }
        await<Any?> { PostApi.createDravenoComment(null, id, "hi$tag", 0, it) }
        switchTo(owner)

        val main = openMine()
        // Both entries on the mine tab open InteractionActivity. The title, 消息 or 获赞, tells which
        // list it holds.
        tap(main.findViewById(R.id.llInteraction))
        val messages = follow(main, InteractionActivity::class.java)
        assertEquals("消息", messages.text(R.id.tvTitle))
        val msgRow = row(messages.findViewById(R.id.recyclerView), "hi$tag")
        assertEquals("评论了你的树洞", msgRow.text(R.id.tvAction))
        tap(msgRow)
        // Tapping the message row starts a screen carrying the post's id under tree_hole_id. 0 is
        // only the default if the extra is missing.
        assertEquals(id, nextStarted(messages)!!.getLongExtra("tree_hole_id", 0))
        tap(messages.findViewById(R.id.tvMyLike))
        assertEquals(MyLikeDraveNoListActivity::class.java.name, opened(messages))

        tap(main.findViewById(R.id.llLikeMe))
        val likes = follow(main, InteractionActivity::class.java)
        assertEquals("获赞", likes.text(R.id.tvTitle))
        assertEquals("赞了你的树洞", row(likes.findViewById(R.id.recyclerView), liker.penName!!).text(R.id.tvAction))
    }

    @Test
    fun mineListSetsPublicityAndDeletes() {
        signIn()
        val id = post("mine$tag")
        post("keep$tag")
        val main = openMine()
        tapCell(main.window.decorView, "动态")
        val list = main.supportFragmentManager.fragments.firstNotNullOf { it as? MineDynamicFragment }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // New posts are public and show 公开可见 in the row.
        assertEquals("公开可见", row(list, "mine$tag").text(R.id.tvPublicity))

        pickMenu(row(list, "mine$tag").findViewById(R.id.ivMore), "仅自己可见")
        // The label changes in place after the menu choice, and the server then reports publicity
        // 0.
        waitUntil { row(list, "mine$tag").text(R.id.tvPublicity) == "仅自己可见" }
        assertEquals(0, hole(id).publicity)

        pickMenu(row(list, "mine$tag").findViewById(R.id.ivMore), "删除")
        confirm()
        waitUntil { findText(list, "mine$tag") == null }
        assertTrue(mine().none { it.id == id })
    }

    @Test
    fun myLikesListsLikedAndCommentedPosts() {
        signIn()
        val liked = post("lk$tag")
        val commented = post("cm$tag")
        signIn()
        // A second user likes one post and comments on the other; both must appear in the liked
        // list.
        await<Any?> { PostApi.setDravenoLike(null, liked, 1, it) }
        await<Any?> { PostApi.createDravenoComment(null, commented, "x", 0, it) }

        val list = launch(MyLikeDraveNoListActivity::class.java).get().findViewById<RecyclerView>(R.id.recyclerView)
        row(list, "cm$tag")
        // Tapping like again from this list unlikes the post: the label returns to 点赞 and the
        // server reports ilike 0 for this user.
        tap(row(list, "lk$tag").findViewById(R.id.tvLikeNum))
        waitUntil { row(list, "lk$tag").text(R.id.tvLikeNum) == "点赞" }
        assertEquals(0, hole(liked).ilike)
    }

    /** 在一条树洞的作者页关注后，我赞过的列表里该作者的每条树洞都带上关注状态 */
    @Test
    fun followFromOneLikedPostReachesEveryPostByThatAuthor() {
        signIn()
        val posts = listOf(post("fa$tag"), post("fb$tag"))
        signIn()
        posts.forEach { id -> await<Any?> { PostApi.setDravenoLike(null, id, 1, it) } }
        val likes = launch(MyLikeDraveNoListActivity::class.java).get()
        val list = likes.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are ordered by adapter position, so the test does not depend on which of the two
        // posts the list shows first.
        val (top, below) = listOf("fa$tag", "fb$tag").sortedBy { pos(list, it) }
        tap(row(list, top).findViewById(R.id.ivPortrait))
        val profile = follow(likes, ProviderActivity::class.java)
        tap(profile.findViewById(R.id.tvAttention))
        waitUntil { profile.text(R.id.tvAttention) == "已关注" }
        // The second row's profile is opened after the follow without reloading the list.
        tap(row(list, below).findViewById(R.id.ivPortrait))
        assertEquals("已关注", follow(likes, ProviderActivity::class.java).text(R.id.tvAttention))
    }

    @Test
    fun topicSquareSearchesAndDetailTabsLoadTheirOwnLists() {
        signIn()
        val square = launch(TopicSquareActivity::class.java).get()
        val hot = square.findViewById<ViewGroup>(R.id.ffLayout)
        // Hot topics load asynchronously into ffLayout. Their tags show two spaces after #.
        waitUntil { hot.childCount > 0 }
        val topics = square.findViewById<RecyclerView>(R.id.recyclerView)
        row(topics, "今天的心情")
        assertEquals("#  想对你说", hot.getChildAt(0).text(R.id.tvTopicTag))
        // The current user posts twice under topicId 3, then a new user likes only the older post.
        val older = post("old$tag", topicId = 3)
        post("young$tag", topicId = 3)
        signIn()
        await<Any?> { PostApi.setDravenoLike(null, older, 1, it) }
        // 下拉刷新重新取热门话题：刚有两条树洞的话题排到最前
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(square.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { hot.getChildAt(0).text(R.id.tvTopicTag) == "#  深夜树洞" }
        square.findViewById<EditText>(R.id.etSearch).setText("深夜")
        // idleFor advances the main looper clock by 1300 ms and runs whatever was scheduled within
        // that time, so a search posted with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // The search counts as applied once a topic that does not match has left the list.
        waitUntil { findText(topics, "今天的心情") == null }
        tap(row(topics, "深夜树洞"))

        val detail = follow(square, TopicDetailActivity::class.java)
        assertEquals("深夜树洞", detail.text(R.id.tvTopicTag))
        // Tabs are ordered by tabIndex rather than by fragment order. Tab 0 lists the newest post
        // first; tab 1, 精选, lists the liked older post first.
        val tabs = detail.supportFragmentManager.fragments.filterIsInstance<NewestTopicFragment>().sortedBy { it.tabIndex }
        val newest = tabs[0].recyclerView!!
        assertTrue(pos(newest, "young$tag") < pos(newest, "old$tag"))
        // Clicking 精选 makes the second tab load its own list.
        clickText(detail.window.decorView, "精选")
        val best = tabs[1].recyclerView!!
        assertTrue(pos(best, "old$tag") < pos(best, "young$tag"))

        tap(detail.findViewById(R.id.tvParticipation))
        val create = follow(detail, DraveNoCreateActivity::class.java)
        assertEquals("深夜树洞", create.text(R.id.tvTopicTag))
        // Arriving from a topic presets its tag and hides the add-topic entry.
        assertEquals(View.GONE, create.findViewById<View>(R.id.tvAddTopic).visibility)
    }

    @Test
    fun topicAddPicksHotTagForPrivatePost() {
        signIn()
        val create = launch(DraveNoCreateActivity::class.java).get()
        tap(create.findViewById(R.id.tvAddTopic))
        // The request intent is taken from the started queue and launched by hand. The same intent
        // is used later as the request for receiveResult.
        val request = nextStarted(create)!!
        val add = launch(TopicAddActivity::class.java, request).get()
        val hot = add.findViewById<ViewGroup>(R.id.hotLayout)
        waitUntil { hot.childCount > 0 }
        // The add screen shows tags with one space after #, unlike the square's two.
        clickText(hot, "# 今天的心情")
        assertTrue(add.isFinishing)
        val result = shadowOf(add).resultIntent
        // The result intent is handed to the create screen by hand, paired with the request it
        // answers.
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, result)
        assertEquals("今天的心情", create.text(R.id.tvTopicTag))

        tap(create.findViewById(R.id.tvPublicity))
        val picker = ShadowDialog.getLatestDialog()
        // csiLayoutSelf selects private and tvConfirm applies it; the label then reads 仅自己可见 with
        // a trailing arrow.
        picker.findViewById<View>(R.id.csiLayoutSelf).performClick()
        picker.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("仅自己可见 >", create.text(R.id.tvPublicity))
        create.findViewById<EditText>(R.id.etContent).setText("tp$tag")
        tap(create.findViewById(R.id.tvCreate))
        waitUntil { create.isFinishing }
        // The server stores the chosen tag as topic id 1, and publicity as 0.
        mine().first().run { assertEquals("tp$tag", content); assertEquals(1L, topic!!.id); assertEquals(0, publicity) }
    }

    @Test
    fun hiddenPostFailsThenLoadsOnRetryAndClosedCommentsHideTheEntry() {
        val owner = newPhone()
        signIn(owner)
        // The post is private with replies closed, so the other user's first load fails and shows
        // the retry view inside llLoadState.
        val id = post("hid$tag", publicity = 0, acceptReply = 0)
        val viewer = newPhone()
        signIn(viewer)
        val detail = openDetail(id).get()
        val retry = detail.findViewById<View>(R.id.llLoadState)
        // The reload view exists only after the failed load has swapped in the error state.
        waitUntil { retry.findViewById<View>(R.id.reloadView) != null }

        switchTo(owner)
        // The owner makes the post public through the API while the viewer's screen stays open.
        await<Any?> { PostApi.setDravenoPublicity(null, id, 1, it) }
        switchTo(viewer)
        tap(retry.findViewById(R.id.reloadView))
        waitUntil { detail.text(R.id.tvContent) == "hid$tag" }
        // Closed replies keep the comment entry hidden even after the post loads.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvComment).visibility)
    }

    @Test
    fun feedNetworkFailureShowsErrorAndReloads() {
        signIn()
        post("net$tag")
        // Only opening the feed and its failed first load run against the dead port. The reload
        // after the block reaches the real server again.
        val list = offline {
            openFeed().second.recyclerView!!.also { list -> waitUntil { list.findViewById<View>(R.id.reloadView) != null } }
        }
        assertNull(findText(list, "net$tag"))
        tap(list.findViewById(R.id.reloadView))
        row(list, "net$tag")
        // After a successful reload, the retry view is either gone from the tree or hidden.
        assertFalse(list.findViewById<View?>(R.id.reloadView)?.isShown ?: false)
    }
}
