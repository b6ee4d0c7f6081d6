/*
 * Shows one DraveNo post with its paged comments and lets the user like it, comment, write a
 * letter to an author, report, delete, or switch the post's visibility. onCreate reads the post id
 * from the intent, then asks the presenter for the post detail and the first comment page. The
 * presenter answers through the DraveNoView callbacks, which bind views, fill the adapter and
 * switch the load-state layout. The post id, isOwner and the presenter's draveNo and paging are
 * shared by the loads, both menus and the EventBus handlers. Those handlers keep counts and the
 * list in step with changes made on other screens.
 */
package com.calrovik.islangpost.ui.draveno.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Comment
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.ui.report.ReportActivity
import com.calrovik.islangpost.ui.draveno.comment.DraveNoCreateCommentActivity
import com.calrovik.islangpost.ui.draveno.topic.detail.TopicDetailActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView

import app.account.DataController
import app.brararex.DraveNoPresenter
import app.brararex.DraveNoView
import app.util2.DensityUtils
import app.util2.ToastUtils
import util.formatTime
import util.loadAvatar
import util.loadCommentAvatar
import util.setGender

import event.CommentAddedEvent
import event.CommentDeletedEvent
import event.LikeChangedEvent
import event.PublicityChangedEvent

import com.noober.menu.MenuItem

import subscriber.EventListener
import subscriber.EventSubscriber

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.adapter.LoadMoreAdapter

import java.util.ArrayList
import common.GlobalConfig

class DraveNoDetailActivity : BaseActivity<DraveNoView, DraveNoPresenter>(), DraveNoView {
    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null

    private var commentAdapter: CommentAdapter? = null

    override fun getViewHelper(): EventSubscriber? {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentAddedEvent) {
                if (event.draveNoId == presenter?.draveNo?.id) {
                    // Type 1 replaces the list and scrolls to the top without showing the loading
                    // state, but only if paging.startLoad accepts it. The count is then raised
                    // locally, for example 4 becomes 5 and the label shows "5".
                    loadComments(1, 0)

                    val commentNum = (presenter?.draveNo?.commentNum ?: 0) + 1
                    presenter?.draveNo?.commentNum = (commentNum)
                    findViewById<TextView>(R.id.tvCommentNum).text = if (commentNum == 0) "评论" else commentNum.toString()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentDeletedEvent) {
                commentAdapter?.apply {
                    // This return leaves the whole handler, not just the apply block, when there
                    // is no presenter.
                    presenter ?: return

                    val index = data?.indexOfFirst { it.id == event.commentId }
                    // hasMore is read before removeAt so setHasMore can restore the load-more
                    // state after the item is gone.
                    val hasMore = presenter.paging.hasMore()
                    // The delete branch runs only when the comment is found in the list.
                    if (index != null && index != -1) {
                        removeAt(index)
                        setHasMore(hasMore)

                        // Decrements the local count; for example 1 becomes 0 and the label falls
                        // back to the placeholder text.
                        val commentNum = (presenter?.draveNo?.commentNum ?: 0) - 1
                        presenter?.draveNo?.commentNum = (commentNum)
                        findViewById<TextView>(R.id.tvCommentNum).text = if (commentNum == 0) "评论" else commentNum.toString()
                    }

                    // a short list left after deleting loads the next page
                    if (!hasMore && getDataCount() in 1..14) {
                        // This check runs even when the deleted comment was not in the list. An
                        // empty list is not refilled here, and the request asks for the page after
                        // the current one.
                        loadComments(2, presenter.paging.getPage() + 1)
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: LikeChangedEvent) {
                // ilike 0 from the event counts as an unlike and anything else as a like. For
                // example, likeNum 3 with ilike 1 becomes 4, and the label is selected while ilike
                // is 1.
                presenter?.draveNo?.apply {
                    if (event.draveNoId == id) {
                        ilike = event.ilike
                        if (event.ilike == 0) likeNum--
                        else likeNum++

                        findViewById<TextView>(R.id.tvLikeNum).apply {
                            text = if (likeNum == 0) "点赞" else likeNum.toString()
                            isSelected = ilike == 1
                        }
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: PublicityChangedEvent) {
                presenter?.draveNo?.apply {
                    // Only the model field changes here; no view is updated.
                    event.draveNoId.takeIf { it == id }?.apply {
                        publicity = event.publicity
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tree_hole_detail

    /**
     * start and readDraveNoId share the private extra key, so the id must go through start to be
     * read back.
     */
    companion object Navigator {
        private const val EXTRA_TREE_HOLE_ID = "tree_hole_id"
        fun readDraveNoId(activity: Activity): Long {
            // Bundle.getLong returns 0 for a missing key, and the elvis operator covers missing
            // extras, so the id is 0 whenever none was passed.
            return activity.intent?.extras?.getLong(EXTRA_TREE_HOLE_ID) ?: 0
        }

        fun start(context: Context, draveNoId: Long) {
            context.startActivity(Intent(context, DraveNoDetailActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putLong(EXTRA_TREE_HOLE_ID, draveNoId)
                })
            })
        }
    }

    /**
     * Set once in onCreate and read at click time by comment creation, deletion, reporting and
     * every load.
     */
    private var draveNoId: Long = 0

    /**
     * Stays false until bindHole runs, so a menu opened before the detail arrives treats the user
     * as a non-owner.
     */
    private var isOwner: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is read before loadHole; initView comes first because the callbacks use
        // loadStateLayout and commentAdapter.
        draveNoId = Navigator.readDraveNoId(this)
        initView()
        loadHole()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvComment).setOnClickListener {
            DraveNoCreateCommentActivity.start(this@DraveNoDetailActivity, draveNoId)
        }

        loadStateLayout = findViewById<ContainLoadStateFrameLayout>(R.id.llLoadState)?.apply {
            // Retrying from an error state reloads both the post detail and the first comment
            // page.
            setReloadListener { reloadFromState() }
        }

        recyclerView = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@DraveNoDetailActivity)
            setLoadMoreListener { loadMore() }
        }

        // The listener given to the adapter restarts with an initial load of type 0.
        commentAdapter = CommentAdapter(reloadListener = ReloadListener { loadComments(0, 0) }).apply {
            setOnItemLongClickListener { itemView, data -> showCommentMenu(this@DraveNoDetailActivity, itemView, data) }
        }
        recyclerView?.adapter = commentAdapter
    }

    private fun loadMore() {
        presenter?.run {
            // Requests the page after the one paging last recorded; for example, after page 2 it
            // asks for page 3 with type 2, which appends.
            val page = paging.getPage() + 1
            this@DraveNoDetailActivity.loadComments(2, page)
        }
    }

    private fun reloadFromState() {
        presenter?.loadDraveNoDetail(draveNoId)
        loadComments(0, 0)
    }

    /**
     * Types used here are 0 for the first load, 1 for a refresh and 2 for the next page. Nothing
     * is requested when paging.startLoad rejects the load, and only type 0 shows the full loading
     * view.
     */
    private fun loadComments(type: Int, page: Int) {
        if (presenter.paging.startLoad(type, true)) {
            if (type == 0) {
                loadStateLayout?.showLoading()
            }
            presenter?.loadComments(draveNoId, type, page)
        }
    }

    /**
     * Detail and comments are requested together. showComments reveals the content only if the
     * detail has already arrived.
     */
    private fun loadHole() {
        presenter?.loadDraveNoDetail(draveNoId)
        loadComments(0, 0)
    }

    private fun showCommentMenu(activity: DraveNoDetailActivity, itemView: View, data: Comment) {
        // The menu offers "写信" (write a letter) only for other users' comments, and "删除" (delete)
        // only to the post owner or the comment's author. "举报" (report) is always present. The
        // width is 100dp converted to pixels.
        val nMenu = com.noober.menu.FloatMenu(activity)
        val iconWidth = DensityUtils.dp2px(activity, 100f)
        val uid = DataController.getUid()
        val isComment = uid == data.provider?.uid

        val menus = arrayListOf<MenuItem>()
        if (!isComment) {
            MenuItem().apply {
                setTitle("写信")
                menus.add(this)
            }
        }
        if (isOwner || isComment) {
            MenuItem().apply {
                setTitle("删除")
                menus.add(this)
            }
        }
        MenuItem().apply {
            setTitle("举报")
            menus.add(this)
        }

        nMenu.items(menus, iconWidth)
        nMenu.setOnItemClickListener { view, index ->
            onCommentMenuItemClick(menus, data, activity, view, index)
        }
        nMenu.show(activity.getTouchPoint())
    }

    private fun onCommentMenuItemClick(
        menus: ArrayList<MenuItem>,
        data: Comment,
        activity: DraveNoDetailActivity,
        view: View,
        index: Int,
    ) {
        // Items are matched by title text, so these strings must equal the ones set in
        // showCommentMenu; index points into that same list.
        when (menus[index].getTitle()) {
            "删除" -> {
                BaseDialog2.Builder(activity).apply {
                    setTitle("温馨提示")
                    setMessage("确认删除该评论")
                    setNegativeButton { dialog1, which ->
                        dialog1.dismiss()
                    }
                    setPositiveButton { dialog, which ->
                        dialog.dismiss()
                        // The comment id is passed with the tree hole id; the result comes back
                        // through showCommentDeleted or showCommentDeleteError.
                        presenter?.deleteComment(activity.draveNoId, data.id)
                    }
                }.create().show()
            }
            "写信" -> {
                // The letter goes to the commenter, with uid 0 when there is no provider. Any
                // nonzero anonymity is passed as 1.
                WriteActivity.start(
                    activity, BundleWrite.createWriteLetter(
                        data.provider?.uid ?: 0L, data.provider?.penName, if (data.anonymity == 0) 0 else 1, 1))
            }
            "举报" -> {
                // A comment report carries both the post id and the comment id.
                ReportActivity.start(activity, ReportActivity.TYPE_COMMENT, activity.draveNoId, data.id)
            }
        }
    }

    /**
     * Owners get delete and a visibility toggle, everyone else gets report only. With publicity 0
     * the toggle reads "公开可见" and sets 1; otherwise it reads "仅自己可见" and sets 0.
     */
    private fun showHoleMenu(activity: DraveNoDetailActivity, data: DraveNo, view: View) {
        val nMenu = com.noober.menu.FloatMenu(activity)
        val iconWidth = DensityUtils.dp2px(activity, 100f)

        val menus = arrayListOf<MenuItem>()
        if (activity.isOwner) {
            MenuItem().apply {
                setTitle("删除")
                menus.add(this)
            }
            MenuItem().apply {
                setTitle(if (data.publicity == 0) "公开可见" else "仅自己可见")
                menus.add(this)
            }
        } else {
            MenuItem().apply {
                setTitle("举报")
                menus.add(this)
            }
        }

        nMenu.items(menus, iconWidth)
        nMenu.setOnItemClickListener { itemView, index ->
            onHoleMenuItemClick(menus, activity, data, itemView, index)
        }
        nMenu.show(activity.getTouchPoint())
    }

    private fun onHoleMenuItemClick(
        menus: ArrayList<MenuItem>,
        activity: DraveNoDetailActivity,
        data: DraveNo,
        view: View,
        index: Int,
    ) {
        when (menus[index].getTitle()) {
            "公开可见" -> {
                // Each toggle title maps to the opposite of the post's current publicity value.
                presenter?.setPublicity(data.id, 1)
            }
            "仅自己可见" -> {
                presenter?.setPublicity(data.id, 0)
            }
            "删除" -> {
                BaseDialog2.Builder(activity).apply {
                    setTitle("温馨提示")
                    setMessage("确认删除该树洞")
                    setNegativeButton { dialog, which ->
                        dialog.dismiss()
                    }
                    setPositiveButton { dialog, which ->
                        dialog.dismiss()
                        // On success showDeleteSuccess shows the message and finishes the screen.
                        presenter?.deleteDraveNo(data.id)
                    }
                }.create().show()
            }
            "举报" -> {
                ReportActivity.start(activity, ReportActivity.TYPE_DRAVENO, data.id)
            }
        }
    }

    private fun bindHole(data: DraveNo?) {
        // A null post leaves the views and isOwner untouched.
        data ?: return

        val me = DataController.getUid()
        // isOwner is set before the menu and deliver button are wired, since both depend on it.
        isOwner = me == data.provider?.uid

        findViewById<ImageView>(R.id.ivMore).setOnClickListener { view ->
            showHoleMenu(this@DraveNoDetailActivity, data, view)
        }
        findViewById<View>(R.id.tvDeliver).apply {
            // The letter button appears only to non-owners, and only when deliver is nonzero.
            visibility = if (!isOwner && data.deliver != 0) View.VISIBLE else View.GONE
            setOnClickListener {
                WriteActivity.start(
                    this@DraveNoDetailActivity, BundleWrite.createWriteLetter(
                        data.provider?.uid ?: 0L, data.provider?.penName, if (data.anonymity == 0) 0 else 1, 1))
            }
        }

        findViewById<ImageView>(R.id.ivPortrait).apply {
            loadAvatar(this@apply, data.provider, data.anonymity)
            setOnClickListener {
                // A post with anonymity 1 does not open the provider's profile.
                if (data.anonymity != 1) {
                    ProviderActivity.start(this@DraveNoDetailActivity, data.provider!!)
                }
            }
        }
        findViewById<TextView>(R.id.tvName)?.apply {
            text = data.penName
        }
        findViewById<TextView>(R.id.tvSignature)?.apply {
            // A post with anonymity 1 shows an empty signature and address.
            text = if (data.anonymity == 1) "" else data.provider?.signature
        }
        findViewById<TextView>(R.id.tvAddress)?.apply {
            text = if (data.anonymity == 1) "" else data.provider?.address4
        }
        findViewById<ImageView>(R.id.ivGender).apply {
            setGender(this, data.provider?.gender ?: 0)
        }
        findViewById<TextView>(R.id.tvContent)?.apply {
            text = data.content
        }

        findViewById<View>(R.id.llTopic).apply {
            // The topic row is hidden without a topic; clicking it opens the topic detail with the
            // topic object.
            visibility = if (data.topic == null) View.GONE else View.VISIBLE

            data.topic?.apply {
                this@DraveNoDetailActivity.findViewById<TextView>(R.id.tvTopicTag).text = content
                setOnClickListener {
                    TopicDetailActivity.start(this@DraveNoDetailActivity, this)
                }
            }
        }

        findViewById<TextView>(R.id.tvTime).apply {
            text = formatTime(data.updateTime)
        }
        findViewById<TextView>(R.id.tvLikeNum).apply {
            text = if (data.likeNum == 0) "点赞" else data.likeNum.toString()
            isSelected = data.ilike == 1
            setOnClickListener {
                // Throttled clicks are dropped. Type 1 likes a post whose ilike is 0, and type 0
                // otherwise. Nothing changes here: showLikeSuccess is empty, and counts change in
                // the LikeChangedEvent handler.
                if (!ClickThrottle.isValidClick()) return@setOnClickListener
                val type = if (data.ilike == 0) 1 else 0
                presenter?.likeDraveNo(data.id, type)
            }
        }

        findViewById<TextView>(R.id.tvCommentNum).text = if (data.commentNum == 0) "评论" else data.commentNum.toString()
        findViewById<TextView>(R.id.tvComment).apply {
            // The comment entry is shown only when acceptReply is 1.
            visibility = when (data.acceptReply == 1) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) showDialog() else dismissDialog()
    }

    override fun showCommentDeleteError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun showLikeError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun showLikeSuccess(code: Int, msg: String?, id: Long, like: Int) {
    }

    override fun showDetailError(code: Int, msg: String?) {
        // The network error code gets its own error view; every other code shows the generic one.
        if (GlobalConfig.CODE_NETWORK_ERROR == code) loadStateLayout?.showNetworkError() else loadStateLayout?.showError()
    }

    override fun showDeleteSuccess(code: Int, msg: String?, id: Long) {
        ToastUtils.show(this@DraveNoDetailActivity, msg)
        finish()
    }

    override fun showPublicityError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun showCommentDeleted(code: Int, msg: String?, commentId: Long) {
        ToastUtils.show(this, msg)
    }

    override fun showCommentsError(code: Int, msg: String?, type: Int) {
        when (type) {
            0 -> {
                // Only first-load failures change the layout, and only while the presenter holds
                // no comments. Refresh and next-page failures are not shown here.
                if (presenter?.comments == null) {
                    if (GlobalConfig.CODE_NETWORK_ERROR == code) loadStateLayout?.showNetworkError()
                    else loadStateLayout?.showError()
                }
            }
        }
    }

    override fun showDeleteError(code: Int, msg: String?) {
        ToastUtils.show(this@DraveNoDetailActivity, msg)
    }

    override fun showPublicityChanged(code: Int, msg: String?, id: Long, publicity: Int) {
        ToastUtils.show(this, msg)
    }

    override fun showComments(type: Int, hasMore: Boolean, comments: ArrayList<Comment>?) {
        commentAdapter?.apply {
            // Types 0 and 1 replace the list and scroll to the top; type 2 merges the new page
            // into the existing items.
            when (type) {
                0, 1 -> {
                    setData(comments)
                    this@DraveNoDetailActivity.recyclerView?.scrollToPosition(0)
                }
                2 -> {
                    updateComments(comments)
                }
            }
            setHasMore(hasMore)
            // The content replaces the loading view only once the post detail is present.
            if (presenter?.draveNo != null) loadStateLayout?.showContent()
        }
    }

    override fun showDraveNo(draveNo: DraveNo?) {
        bindHole(draveNo)
    }

    /**
     * Inflates comment rows for the load-more list.
     */
    class CommentAdapter(
        stateProvider: StateViewProvider? = null,
        reloadListener: ReloadListener
    ) : LoadMoreAdapter<Comment>(stateProvider, reloadListener) {
        override fun onCreateItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<*> {
            return CommentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_item_tree_hole_comment, parent, false)
            )
        }

        // drops already listed copies of the new comments before appending them
        fun updateComments(comments: ArrayList<Comment>?) {
            // Each incoming comment removes at most one existing item with the same id, scanning
            // from the end, before the whole page is appended. For example, ids [5,4,3] plus page
            // [3,2] gives [5,4,3,2] with no repeat.
            comments?.forEach { comment ->
                for (i in data.size - 1 downTo 0) {
                    if (data[i].id == comment.id) {
                        data.removeAt(i)
                        break
                    }
                }
            }
            appendData(comments)
        }

        inner class CommentViewHolder(itemView: View) : BaseViewHolder<Comment>(itemView) {
            /**
             * The floor number gets an "L" suffix, for example 12 shows "12L". Unlike the post
             * header, signature is not shown and the address is not blanked for anonymous
             * comments.
             */
            override fun onBindItem(position: Int, data: Comment?) {
                data ?: return

                (findView(R.id.tvIndex) as TextView)
                    .text = "${data.floorNum}L"
                (findView(R.id.ivPortrait) as ImageView)
                    .apply {
                        loadCommentAvatar(this, data.provider, data.anonymity)
                    }
                (findView(R.id.tvName) as TextView)
                    .text = data.penName
                (findView(R.id.tvAddress) as TextView)
                    .text = data.provider?.address4
                (findView(R.id.ivGender) as ImageView)
                    .apply { setGender(this, data.provider?.gender ?: 0) }
                (findView(R.id.tvTime) as TextView)
                    .text = formatTime(data.updateTime)
                (findView(R.id.tvContent) as TextView)
                    .text = data.content
            }
        }
    }
}
