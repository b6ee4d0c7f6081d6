/*
 * Picker that lists the user's paper backgrounds horizontally and hands the tapped Goods to
 * onSelect. Loads go through doLoad with a type code and fetch pages of 50 from
 * PostApi.getMyPapers. The callbacks fill the adapter and update endReached, lastPage, loadType
 * and loadTask, which the next doLoad hands to RateLimiter.allow. A first or refreshed page is
 * prefixed with a default paper whose id is 0, and the adapter adds one trailing plus cell after
 * the data.
 */
package com.calrovik.islangpost.ui.letter.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.PostApi
import app.startup.ImageOptions
import app.util2.DensityUtils
import app.util2.GlideCacheUtil
import app.util2.RateLimiter
import decoration.SpaceItemDecoration
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.data.bean.wrapper.PaperListWrapper
import com.calrovik.islangpost.ui.store.StoreActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreHorizontalRecyclerView
import popup.BasePickerDialog
import request.RequestHandle
import callback.ApiCallback
import app.adapter.BaseRecyclerAdapter
import common.GlobalConfig

/**
 * 选择背景图的弹窗
 */
class PaperPickerDialog(context: Context,
                        val onSelect: (Goods) -> Unit)
	: BasePickerDialog(LayoutInflater.from(context).inflate(R.layout.popwnd_paper, null, false)) {

	private val adapter: PaperAdapter = PaperAdapter()
	private var loadStateLayout: ContainLoadStateFrameLayout? = null
	private var recyclerView: LoadMoreHorizontalRecyclerView? = null

	/**
	 * -1 means no request is running; it holds the request type while one runs and is reset in
	 * both callbacks.
	 */
	private var loadType = -1
	/**
	 * Last page number that came back full; load-more asks for lastPage + 1.
	 */
	private var lastPage = 0
	/**
	 * Set once a page returns fewer than 50 items or none, which stops onLoadMore and onReload
	 * until a type 0 or 1 load clears it.
	 */
	private var endReached = false
	private var loadTask: RequestHandle? = null

	init {
		adapter.setOnItemClickListener { view: View?, item: Goods? -> onGoodsClick(view, item) }

		val root = contentView
		loadStateLayout = root.findViewById(R.id.llLoadState)
		loadStateLayout?.setReloadListener { state -> onReload(state) }

		val itemDecoration = SpaceItemDecoration(DensityUtils.dp(context, 10f), 0)
		itemDecoration.setIncludeFirst(false)
		itemDecoration.setIncludeLast(false)

		recyclerView = root.findViewById(R.id.recyclerView)
		recyclerView?.setHasFixedSize(true)
		recyclerView?.addItemDecoration(itemDecoration)
		recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
		recyclerView?.setLoadMoreListener { onLoadMore() }
		recyclerView?.adapter = adapter

	}

	private fun onGoodsClick(view: View?, goods: Goods?) {
		if (!ClickThrottle.isValidClick()) {
			return
		}

		// A null item opens the store with argument 2 and closes the dialog; a real item goes to
		// onSelect and the dialog stays open.
		if (goods == null) {
			StoreActivity.Navigator.start(context, 2)
			dismiss()
			return
		}

		onSelect(goods)
	}

	private fun onReload(loadState: LoadStateView.LoadState) {
		if (!endReached) {
			load(0, 0)
		}
	}

	private fun onLoadMore() {
		if (!endReached) {
			load(2, lastPage + 1)
		}
	}

	private fun load(type: Int, page: Int): Boolean {
		return doLoad(type, page)
	}

	// type：0 首次加载，1 刷新，2 加载更多
	private fun doLoad(type: Int, page: Int): Boolean {
		if (!RateLimiter.allow(type, loadType, endReached, loadTask, true)) {
			return false
		}

		if (type == 0) {
			// Only a first load switches the layout to its loading state.
			loadStateLayout?.showLoading()
		}

		if (type == 0 || type == 1) {
			endReached = false
		}

		loadType = type

		loadTask = PostApi.getMyPapers(null, page, 50, object : ApiCallback<PaperListWrapper>() {

			override fun onSuccess(code: Int, msg: String?, data: PaperListWrapper?) {
				val list: ArrayList<Goods>? = data?.list

				// 不足一页说明没有更多数据
				endReached = (list == null) || (list.size < 50)
				// lastPage advances only on a full page: if page 3 returns 50 items, lastPage
				// becomes 3 and the next load-more asks for 4; if it returns 30, lastPage stays
				// and endReached is set.
				if (!endReached) {
					lastPage = page
				}

				val items: ArrayList<Goods> = list ?: ArrayList()

				when (type) {

					0, 1 -> {
						// 第一条是一张默认背景图
						// 默认背景图的 ID 为 0
						items.add(0, Goods.createDefPaper())
						adapter.setData(items)
					}

					2 -> adapter.addData(items)
				}

				loadStateLayout?.showContent()

				// Both callbacks clear the pending type and handle, which are what the next
				// RateLimiter.allow call receives.
				loadType = -1
				loadTask = null
			}

			override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {

				// The list is replaced by an error state only when a first load fails with nothing
				// shown; otherwise existing items stay and the failure shows nothing.
				if (type == 0 && adapter.dataCount == 0) {

					if (GlobalConfig.CODE_NETWORK_ERROR == code) {
						loadStateLayout?.showNetworkError()
					} else {
						loadStateLayout?.showDefaultFailure()
					}
				}

				loadType = -1
				loadTask = null
			}
		})

		return true
	}

	fun reload() {
		load(0, 0)
	}

	override fun getContentHeightRatio(): Float = 0.9f

	class PaperAdapter : BaseRecyclerAdapter<Goods>() {

		/**
		 * One extra position is kept for the plus cell, so 51 goods give 52 items and position 51
		 * is the plus.
		 */
		override fun getItemCount(): Int = super.getItemCount() + 1

		override fun getItemViewType(position: Int): Int {

			/**
			 *  0：图片
			 *  1：+号
			 */

			return if (position != (itemCount - 1)) {
				0
			} else {
				1
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Goods> {
			if (viewType == 0) {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_paper_thumb, parent, false)
				return ThumbViewHolder(view)
			} else {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_paper_plus, parent, false)
				return PlusViewHolder(view)
			}
		}

		inner class PlusViewHolder(view: View) : BaseViewHolder<Goods>(view) {

			override fun onBindItem(position: Int, thumb: Goods?) {
				// nothing to do
			}

		}

		inner class ThumbViewHolder(view: View) : BaseViewHolder<Goods>(view) {

			override fun onBindItem(position: Int, thumb: Goods?) {
				if ((thumb == null)) {
					return
				}

				val ivImg = findView<ImageView>(R.id.ivImg)

				if ((thumb.id == 0L)) {
					// Goods 中，id 为 0 的解释为默认背景图
					ivImg.setImageResource(R.drawable.bg_letter_def)
				} else {
					GlideCacheUtil.loadImage(itemView.context, thumb.url,
							ivImg, ImageOptions.getPaperRoundedOptions())
				}

				findView<TextView>(R.id.tvStyle).text = thumb.style
			}
		}
	}
}
