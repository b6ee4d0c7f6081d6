/*
 * Shows one provider's list of DraveNo posts in a load-more RecyclerView, with loading and changes
 * handled by DraveNoListPresenter. setProvider must be called before any request can run. The
 * first onResume sets the loaded flag and starts the first load. The presenter reports back
 * through onLoaded and onLoadError. Event-bus handlers update the in-memory items when comments,
 * likes, publicity or deletions change elsewhere. The loaded flag gates refreshes and most event
 * handling. It is cleared when a first load fails with an empty list, and in onDestroy.
 */
package com.calrovik.islangpost.ui.main.mine.dynamic

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.DataController
import event.CommentAddedEvent
import event.CommentDeletedEvent
import event.DynamicRefreshEvent
import bus.EventListener
import bus.EventSubscriber
import event.HoleDeletedEvent
import event.LikeChangedEvent
import event.PublicityChangedEvent
import mvp.BaseMvpFragment
import app.draveno.DraveNoAdapter
import app.draveno.DraveNoCallback
import app.draveno.DraveNoListPresenter
import app.util2.DensityUtils
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.report.ReportActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import com.noober.menu.FloatMenu
import com.noober.menu.MenuItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max
import common.GlobalConfig

class MineDynamicFragment : BaseMvpFragment<DraveNoCallback, DraveNoListPresenter>(), DraveNoCallback {

    private var recyclerView: LoadMoreRecyclerView? = null
    private var adapter: DraveNoAdapter? = null

    private var provider: Provider? = null
    /**
     * Set to true on the first onResume, before the request is made. It stays false after a failed
     * initial load so that the next resume retries.
     */
    private var loaded = false

    override fun getLayoutId(): Int {
        return R.layout.frament_tab_mine_dynamic
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLoadMoreListener { this.loadMore() }


        // The adapter can outlive the view, so it is created only once. The listeners below are
        // bound again each time because they capture this fragment.
        if (adapter == null) {
            // The adapter's callback always does a full reload, type 0, which clears the list
            // first.
            adapter = DraveNoAdapter { this.reloadData() }
        }

        adapter?.setOnItemClickListener { v, hole -> this.openDetail(v, hole) }
        adapter?.moreClickListener = setMoreClickListener@{ hole ->
            if (!ClickThrottle.isValidClick()) {
                return@setMoreClickListener
            }

            showActionMenu(hole)
        }
        adapter?.likeClickListener = setLikeClickListener@{ hole ->
            if (!ClickThrottle.isValidClick()) {
                return@setLikeClickListener
            }

            // Flips the like state. An ilike of 0 sends 1, and any other value sends 0. The item
            // is not changed here, and onLikeSuccess is empty. Counts change only when a
            // LikeChangedEvent arrives.
            val like = if (hole.ilike == 0) 1 else 0
            presenter?.likeDraveNo(hole.id, like)
        }
        recyclerView?.adapter = adapter
    }

    fun setProvider(provider: Provider?) {
        this.provider = provider
    }


    /**
     * Its only caller is onResume, right after loaded is set, so the guard passes there.
     */
    private fun refreshIfLoaded() {
        if (!loaded) {
            return
        }
        requestData(0, 0)
    }

    private fun loadMore() {
        val presenter = presenter ?: return
        // Requests the page after the current one. For example, page 3 requests page 4. Nothing
        // happens while the presenter is null.
        requestData(2, presenter.paging.page + 1)
    }

    private fun reloadData() {
        requestData(0, 0)
    }

    private fun openDetail(v: View, hole: DraveNo?) {
        if (hole == null) {
            return
        }
        if (!ClickThrottle.isValidClick()) {
            return
        }
        DraveNoDetailActivity.start(requireContext(), hole.id)

    }

    /**
     * Returns false when no provider is set or paging.beginLoad refuses. Otherwise it starts the
     * request and returns true. It throws if the presenter is null.
     */
    private fun requestData(loadType: Int, page: Int): Boolean {
        val provider = this.provider
        if (provider == null) {
            return false
        }
        if (!presenter!!.paging.beginLoad(loadType, true)) {
            return false
        }
        // A type 0 load empties the list and resets load-more before the request. A type 1 load
        // keeps the old items on screen until replaceData runs.
        if (loadType == 0) {
            adapter?.clear()
            adapter?.resetLoadMore()
        }
        presenter?.loadTreeHoles(provider.uid, loadType, page)
        return true
    }

    override fun setRefreshing(refresh: Boolean) {
        if (refresh) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    override fun onLoadError(code: Int, msg: String?, loadType: Int) {
        val adapter = this.adapter ?: return
        // Only a failed type 0 load with an empty list changes the view. Errors on refresh or
        // load-more leave the current items as they are.
        if (loadType == 0 && adapter.dataSize() == 0) {
            loaded = false
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                adapter.showNoNetwork()
            } else {
                adapter.showLoadFailed()
            }
        }
    }

    override fun onLoaded(code: Int, msg: String?, loadType: Int, isEnd: Boolean, holes: ArrayList<DraveNo>?) {
        val adapter = this.adapter ?: return
        // Types 0 and 1 replace the whole list. Type 2 appends.
        if (loadType == 0 || loadType == 1) {
            adapter.replaceData(holes)
        } else if (loadType == 2) {
            //去除列表中已有的重复树洞
            if (holes != null) {
                // For each incoming item, the first matching id found from the end of the list is
                // removed, then the page is appended. This way a post that moved to a later page
                // appears once, at its new place. For example, [5,4,3] plus page [3,2] gives [5,4]
                // and then [5,4,3,2].
                for (draveNo in holes) {
                    for (i in adapter.data!!.indices.reversed()) {
                        if (adapter.data!![i].id == draveNo.id) {
                            adapter.data!!.removeAt(i)
                            break
                        }
                    }
                }
            }

            adapter.appendData(holes)
        }
        // The end flag from every load decides whether load-more stays active.
        adapter.setLoadEnd(isEnd)
    }

    private fun showActionMenu(hole: DraveNo) {
        val menu = FloatMenu(activity)
        val width = DensityUtils.dp2px(requireContext(), 100f)

        val list = ArrayList<MenuItem>()
        val provider = hole.provider
        var isMine = false
        val uid = DataController.uid
        // A post with no provider is never treated as mine, so it gets only the report item.
        if (provider != null) {
            isMine = uid == provider.uid
        }
        if (isMine) {
            val item = MenuItem()
            item.setTitle("删除")
            list.add(item)

            val item2 = MenuItem()
            // A publicity of 0 offers the option to make the post public. Any other value offers
            // the option to make it visible only to the user.
            item2.setTitle(if (hole.publicity == 0) "公开可见" else "仅自己可见")
            list.add(item2)
        } else {
            val report = MenuItem()
            report.setTitle("举报")
            list.add(report)
        }

        menu.items(list, width)
        // The list is captured so that the clicked position maps back to its MenuItem.
        menu.setOnItemClickListener { view, position -> this.onMenuItemClick(list, hole, view, position) }
        // Assumes the host activity is a BaseActivity, whose touchPoint anchors the menu.
        menu.show((activity as BaseActivity<*, *>).touchPoint)
    }

    private fun onMenuItemClick(list: ArrayList<MenuItem>, hole: DraveNo, view: View, position: Int) {
        // Dispatches on the title text, so these strings must match the ones set in showActionMenu
        // exactly.
        val item = list[position]
        val title = item.getTitle()
        if (title == null) {
            return
        }
        when (title) {
            "删除" -> {
                val builder = BaseDialog2.BaseDialogBuilder(context)
                builder.setTitle("温馨提示")
                builder.setMessage("确认删除该树洞")
                builder.setNegativeButton { dialog, which -> dialog.dismiss() }
                builder.setPositiveButton { dialog, which ->
                    dialog.dismiss()
                    // The list is not changed here. The row is removed by the HoleDeletedEvent
                    // handler.
                    presenter?.deleteDraveNo(hole.id)
                }
                builder.create().show()
            }
            "举报" -> {
                ReportActivity.start(requireContext(), ReportActivity.TYPE_DRAVENO, hole.id)
            }
            "公开可见" -> {
                // Sends 1 to make the post public. The option below sends 0.
                presenter?.updatePublicity(hole.id, 1)
            }
            "仅自己可见" -> {
                presenter?.updatePublicity(hole.id, 0)
            }
        }
    }

    override fun onPublicityError(code: Int, msg: String?) {
        ToastUtils.show(requireContext(), msg)
    }


    /**
     * Only shows the message. The row itself is removed through HoleDeletedEvent.
     */
    override fun onDeleted(code: Int, msg: String?, holeId: Long) {
        ToastUtils.show(requireContext(), msg)
    }

    override fun onDeleteError(code: Int, msg: String?) {
        ToastUtils.show(requireContext(), msg)
    }

    /**
     * Only shows the message. The publicity value is updated through PublicityChangedEvent.
     */
    override fun onPublicityChanged(code: Int, msg: String?, holeId: Long, publicity: Int) {
        ToastUtils.show(requireContext(), msg)
    }

    override fun onLikeError(code: Int, msg: String?) {
    }

    override fun onLikeSuccess(code: Int, msg: String?, holeId: Long, like: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        loaded = false
    }

    override fun onResume() {
        super.onResume()

        if (!loaded) {
            loaded = true
            refreshIfLoaded()
        } else {
            // When already loaded, it re-applies the adapter's own end state to the load-more
            // footer instead of reloading.
            val isEnd = adapter?.isLoadEnd() ?: false
            adapter?.setLoadEnd(isEnd)
        }
    }

    override fun createEventSubscriber(): EventSubscriber? {
        // All handlers run on the main thread and change only the first item whose id matches the
        // event.
        return object : EventListener() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentAddedEvent) {
                if (!loaded) {
                    return
                }
                val hole = adapter?.data?.firstOrNull { it.id == event.holeId }
                if (hole != null) {
                    hole.commentNum = hole.commentNum + 1
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentDeletedEvent) {
                if (!loaded) {
                    return
                }
                val hole = adapter?.data?.firstOrNull { it.id == event.holeId }
                if (hole != null) {
                    // The count is clamped at zero. A count of 0 stays 0.
                    hole.commentNum = max(hole.commentNum - 1, 0)
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: LikeChangedEvent) {
                if (!loaded) {
                    return
                }
                val hole = adapter?.data?.firstOrNull { it.id == event.holeId }
                if (hole != null) {
                    // A like of 0 lowers likeNum by one, and any other value raises it by one.
                    // There is no clamp.
                    hole.ilike = event.like
                    if (event.like == 0) {
                        hole.likeNum = hole.likeNum - 1
                    } else {
                        hole.likeNum = hole.likeNum + 1
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: PublicityChangedEvent) {
                if (!loaded) {
                    return
                }
                val hole = adapter?.data?.firstOrNull { it.id == event.holeId }
                if (hole != null) {
                    hole.publicity = event.publicity
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: DynamicRefreshEvent) {
                // The loaded check happens inside refreshFromEvent.
                refreshFromEvent()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: HoleDeletedEvent) {
                val adapter = this@MineDynamicFragment.adapter
                if (!loaded || adapter == null) {
                    return
                }

                // The end state is read before the removal so that it can be applied again right
                // after.
                val isEnd = presenter!!.paging.isEnd()
                val findIndex = adapter.data!!.indexOfFirst { it.id == event.holeId }
                if (findIndex != -1) {
                    adapter.removeAt(findIndex)
                    adapter.setLoadEnd(isEnd)
                }

                //列表不足15条且未加载结束时，触发一次加载更多
                val holeNum = adapter.dataSize()
                // Tops the list up with the next page when more pages exist and fewer than 15
                // items remain. For example, 14 items left starts a request for page + 1. An empty
                // list does not trigger this, and the check runs even if no item was removed.
                if (!isEnd && holeNum > 0 && holeNum < 15) {
                    requestData(2, presenter!!.paging.page + 1)
                }
            }
        }
    }

    /**
     * Starts a type 1 refresh of page 0 and returns whether it started. It returns false before
     * the first load.
     */
    fun refreshFromEvent(): Boolean {
        if (!loaded) {
            return false
        }
        return requestData(1, 0)
    }
}
