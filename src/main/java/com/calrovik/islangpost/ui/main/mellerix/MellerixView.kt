/*
 * Shows a tab in MainTabActivity that lists Provider entries, built only once its ViewStub is
 * inflated. MellerixPresenter loads pages and runs operations, then calls back through
 * MellerixContract. Those callbacks update MellerixAdapter, the load-state frame and the
 * swipe-refresh spinner. Views are bound only after inflation, so updateFollowed and
 * updateShielded return early until then. Items marked with top are moved to the front of the
 * list, and unmarked ones are slotted back in by updateTime.
 */
package com.calrovik.islangpost.ui.main.mellerix

import android.content.DialogInterface
import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import main.PenfriendTab
import app.util2.DensityUtils
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import com.noober.menu.FloatMenu
import mellerix.MellerixAdapter
import mellerix.MellerixContract
import mellerix.MellerixPresenter
import common.GlobalConfig

class MellerixView(val activity: MainTabActivity) : PenfriendTab, MellerixContract {

    private var viewStub: ViewStub? = null
    private var contentView: ViewGroup? = null
    private val presenter: MellerixPresenter
    private var adapter: MellerixAdapter? = null
    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    /**
     * Caches views by id so repeated lookups skip findViewById. Only non-null results are stored,
     * so a lookup before inflation can be retried later.
     */
    private val viewCache = SparseArray<View?>()

    /**
     * The inflate listener is the only path to bindViews and the first load, so nothing loads
     * until the stub inflates.
     */
    init {
        this.presenter = MellerixPresenter(activity.presenter, this)

        this.viewStub = activity.findViewById<ViewStub?>(R.id.viewStubMellerix)
        this.viewStub?.setOnInflateListener { stub: ViewStub?, v: View? ->
            this.onStubInflated(stub, v)
        }
    }

    /**
     * The presenter's Boolean is passed through unchanged. refreshAfterDelay uses a false result
     * to stop the spinner itself.
     */
    private fun loadPage(page: Int): Boolean {
        return this.presenter.loadPage(page)
    }

    private fun onStubInflated(stub: ViewStub?, v: View?) {
        // The cast assumes the stub's layout root is a ViewGroup. bindViews must follow this
        // assignment because findViewCached searches contentView.
        this.contentView = v as ViewGroup
        bindViews()
        // 加载第一页的内容
        this.loadInitialData()
    }

    /**
     * The cast to T is unchecked, so a wrong type only fails where the caller uses the result.
     * Before inflation, contentView is null, the method returns null and nothing is cached.
     */
    private fun <T : View?> findViewCached(@IdRes id: Int): T? {
        var view = this.viewCache.get(id)
        if (view == null) {
            view = this.contentView?.findViewById<View?>(id)
            if (view != null) {
                this.viewCache.put(id, view)
            }
        }
        return view as T?
    }

    private fun loadInitialData() {
        // Pull-to-refresh stays disabled until the first page reports back. onLoadError and
        // onListLoaded re-enable it.
        this.refreshLayout?.isEnabled = false
        this.loadPage(0)
    }

    private fun bindViews() {
        this.loadStateLayout = this.findViewCached<ContainLoadStateFrameLayout>(R.id.llLoadState)
        this.loadStateLayout?.setReloadListener { _ -> this.onLoadStateReload() }

        this.refreshLayout = this.findViewCached<SwipeRefreshLayout>(R.id.swipeRefresh)
        this.refreshLayout?.setOnRefreshListener { this.refreshAfterDelay() }

        this.recyclerView = this.findViewCached<LoadMoreRecyclerView?>(R.id.recyclerView)
        this.recyclerView?.setHasFixedSize(true)
        this.recyclerView?.setLayoutManager(LinearLayoutManager(this.activity))

        // The constructor lambda opens WriteActivity with the provider's uid and penName, and
        // passes a fixed 0 as the third argument.
        this.adapter = MellerixAdapter { p: Provider ->
            WriteActivity.start(this.activity, BundleWrite.createWriteLetter(p.uid, p.penName, 0))
        }
        this.adapter?.setOnItemClickListener { v: View?, p: Provider? ->
            this.openProviderDetail(v, p)
        }
        this.adapter?.setOnItemLongClickListener { v: View?, p: Provider? ->
            this.showItemMenu(v, p)
        }
        this.recyclerView?.setAdapter(this.adapter)
    }

    /**
     * Reloading from the error or empty state asks for page 0 again, the same page as the first
     * load.
     */
    private fun onLoadStateReload() {
        this.loadPage(0)
    }

    /**
     * When the presenter reports false, no callback will clear the spinner, so it is stopped after
     * 200 ms. Otherwise onListLoaded or onLoadError clears it.
     */
    private fun refreshAfterDelay() {
        if (!this.loadPage(1)) {
            this.refreshLayout?.postDelayed({ this.stopRefreshing() }, 200)
        }
    }

    private fun openProviderDetail(v: View?, p: Provider?) {
        if (p == null) {
            return
        }
        // ClickThrottle drops rapid repeat taps, so one tap opens at most one detail screen.
        if (!ClickThrottle.isValidClick()) {
            return
        }
        ProviderActivity.start(this.activity, p, true)
    }

    /**
     * Long-pressing an item opens a two-entry menu. Menu id 0 toggles the top mark and any other
     * id leads to deletion.
     */
    private fun showItemMenu(view: View?, provider: Provider?) {
        if (provider == null) {
            return
        }
        val menuWidth = DensityUtils.dip2px(this.activity, 120f)
        val menu = FloatMenu(this.activity)
        // A top value of 0 means the item is unmarked, so the first label offers marking;
        // otherwise it offers unmarking.
        if (provider.top == 0) {
            menu.items(menuWidth, "标记共鸣", "删除笔友")
        } else {
            menu.items(menuWidth, "取消共鸣", "删除笔友")
        }
        menu.setOnItemClickListener { _: View?, id: Int ->
            if (id == 0) {
                if (provider.top == 0) {
                    // When the adapter reports that enough items are already marked, a toast is
                    // shown and no request is sent.
                    if (this.adapter?.hasEnoughTopProviders() == true) {
                        ToastUtils.show(this.activity, "最大只能标记五位共鸣好友")
                        return@setOnItemClickListener
                    }
                    this.presenter.updateTop(provider.uid, 1)
                } else {
                    this.presenter.updateTop(provider.uid, 0)
                }
            } else {
                val builder = BaseDialog2.Builder(this.activity)
                builder.setTitle("温馨提示")
                builder.setMessage("确认删除笔友" + provider.penName)
                builder.setNegativeButton({ di: DialogInterface?, i: Int ->
                    di!!.dismiss()
                })
                builder.setPositiveButton({ di: DialogInterface?, i: Int ->
                    di!!.dismiss()
                    // The uids of every other loaded item are collected and sent along with the
                    // deleted uid.
                    val friendIds = ArrayList<Long>()
                    this.adapter?.data?.let { data ->
                        for (p in data) {
                            if (p.uid != provider.uid) {
                                friendIds.add(p.uid)
                            }
                        }
                    }
                    this.presenter.deleteFriend(provider.uid, friendIds)
                })
                val dialog = builder.create()
                dialog.show()
            }
        }
        // The menu is placed at the activity's recorded touch point, not at the pressed view.
        menu.show(this.activity.touchPoint)
    }

    private fun stopRefreshing() {
        this.refreshLayout?.isRefreshing = false
    }

    /**
     * Finds the first loaded item with a matching uid, changes it in place and redraws the whole
     * list. If the view is not inflated yet or no uid matches, nothing happens.
     */
    fun updateFollowed(uid: Long, followed: Int) {
        if (this.contentView == null) {
            return
        }
        var provider: Provider? = null
        val data = this.adapter?.data
        if (data != null) {
            for (p in data) {
                if (p?.uid == uid) {
                    provider = p
                    break
                }
            }
        }
        if (provider != null) {
            provider.followed = followed
            this.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Works like updateFollowed but sets shielded instead.
     */
    fun updateShielded(uid: Long, shielded: Int) {
        if (this.contentView == null) {
            return
        }
        var provider: Provider? = null
        val data = this.adapter?.data
        if (data != null) {
            for (p in data) {
                if (p?.uid == uid) {
                    provider = p
                    break
                }
            }
        }
        if (provider != null) {
            provider.shielded = shielded
            this.adapter?.notifyDataSetChanged()
        }
    }

    override fun showLoadingState() {
        this.loadStateLayout?.showLoading()
    }

    /**
     * The error page replaces the list only when action is 0 and nothing has loaded yet. A network
     * error code picks the network page; any other code picks the generic failure page. Items
     * already shown stay visible. Pull-to-refresh is enabled again in every case, except when the
     * adapter is null.
     */
    override fun onLoadError(respCode: Int, respMessage: String?, action: Int) {
        this.refreshLayout?.isRefreshing = false
        if (this.adapter == null) {
            return
        }
        if (action == 0) {
            if (this.adapter?.size() == 0) {
                if (respCode == GlobalConfig.CODE_NETWORK_ERROR) {
                    this.loadStateLayout?.showNetworkError()
                } else {
                    this.loadStateLayout?.showDefaultFailure()
                }
            }
        }
        this.refreshLayout?.isRefreshing = false
        this.refreshLayout?.isEnabled = true
    }

    override fun onListLoaded(
        respCode: Int,
        respMessage: String?,
        action: Int,
        hasMore: Boolean,
        list: ArrayList<Provider>?
    ) {
        if (this.adapter == null) {
            return
        }

        // Actions 0 and 1 replace the whole list. For any other action the list is left as it is
        // here, and only hasMore and the content state change.
        if (action == 0 || action == 1) {
            this.adapter?.setData(list)
        }
        this.adapter?.setHasMore(hasMore)

        // For a replacing load, an empty result shows the empty page. Any other action always
        // shows the content.
        if (action == 0 || action == 1) {
            if (this.adapter?.size() == 0) {
                this.loadStateLayout?.showEmpty()
            } else {
                this.loadStateLayout?.showContent()
            }
        } else {
            this.loadStateLayout?.showContent()
        }

        this.refreshLayout?.isRefreshing = false
        this.refreshLayout?.isEnabled = true
    }

    /**
     * The changed item is removed and reinserted. Marking it puts it at index 0. Unmarking puts it
     * before the first unmarked item whose updateTime is not earlier than its own. For example,
     * with [A(top), B(50), C(30)] and a removed time of 40, the match is B at 1, so the item goes
     * in at index 1. If nothing matches, it is appended.
     */
    override fun onTopChanged(respCode: Int, respMessage: String?, uid: Long, top: Int) {
        val adapter = this.adapter ?: return
        val index = adapter.data
            ?.indexOfFirst { p ->
                p.uid == uid
            }
        if (index != null && index == -1) {
            return
        }
        val provider = this.adapter?.data?.removeAt(index!!)
        provider?.top = top
        val updateTime = provider?.updateTime ?: 0L
        if (top == 1) {
            this.adapter?.insertItem(0, provider)
        } else {
            // first non-top item whose update time is not earlier than the changed one
            val pos = this.adapter?.data?.indexOfFirst { item ->
                item.top == 0 && updateTime <= item.updateTime
            }
            if (pos == null || pos != -1) {
                this.adapter?.insertItem(pos!!, provider)
            } else {
                this.adapter?.addItem(provider)
            }
        }
    }

    override fun onProviderUpdated(
        respCode: Int,
        respMessage: String?,
        uid: Long,
        provider: Provider?
    ) {
        // The toast is shown before the adapter check, so it appears even when the list is not
        // built.
        ToastUtils.show(this.activity, respMessage)
        val adapter = this.adapter ?: return
        val index = adapter.data
            ?.indexOfFirst { p ->
                p.uid == uid
            }
        // Any existing entry for the uid is removed, and a non-null new provider is appended at
        // the end, not at the old position.
        if (index == null || index != -1) {
            this.adapter?.data?.removeAt(index!!)
        }
        if (provider != null) {
            this.adapter?.data?.add(provider)
        }
        adapter.notifyDataSetChanged()
    }

    override fun setStubVisible(show: Boolean) {
        // The first VISIBLE inflates the stub and triggers onStubInflated. After that, ViewStub
        // applies the visibility to the inflated view.
        this.viewStub?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onTabShown() {
    }

    /**
     * The blocking progress dialog belongs to the activity; this view only toggles it.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            this.activity.showDialog()
        } else {
            this.activity.dismissDialog()
        }
    }

    override fun onOperationError(respCode: Int, respMessage: String?) {
        ToastUtils.show(this.activity, respMessage)
    }

    override fun onOperationFailure(respCode: Int, respMessage: String?) {
        ToastUtils.show(this.activity, respMessage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
