package mellerix.search

import app.api.PostApi
import app.mvp.BasePresenter
import app.net.ApiCallback
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper
import com.calrovik.islangpost.ui.mellerix.list.SearchMellerixActivity
import com.calrovik.islangpost.ui.mellerix.search.SearchFilterActivity

class MellerixSearchPresenter : BasePresenter<MellerixSearchView>() {

	private val listManager: PagingHelper = PagingHelper()

	fun getListManager(): PagingHelper {
		return listManager
	}

	/**
	 * 搜索 笔友
	 *
	 * @param listType 列表类型 [SearchMellerixActivity.MODE_FOLLOWED] 关注 [SearchMellerixActivity.MODE_FANS] 粉丝
	 */
	fun search(action: Int, page: Int, listType: Int, condition: SearchFilterActivity.TempCondition?) {
		// Both outcomes call finishLoading, so the paging helper is never left stuck in loading.
		val callback = object : ApiCallback<MellerixListWrapper>() {
			override fun onSuccess(code: Int, msg: String?, v: MellerixListWrapper?) {
				// The page is updated before hasMore() is read, so the view gets the state after
				// this page.
				listManager.updatePage(v?.list, page)
				listManager.finishLoading()
				getView()?.onDataLoaded(code, msg, action, listManager.hasMore(), v?.list)
			}

			override fun onError(e: Throwable?, code: Int, errorMsg: String) {
				getView()?.onRequestError(code, errorMsg, action)
				listManager.finishLoading()
			}
		}

		if (condition == null) {
			// Without a filter condition, only MODE_FOLLOWED and MODE_FANS send a request; any other
			// value does nothing.
			when (listType) {
				// 关注
				SearchMellerixActivity.MODE_FOLLOWED -> listManager.request(PostApi.getFollows(lifecycleProvider, page, 20, callback))
				// 粉丝
				SearchMellerixActivity.MODE_FANS -> listManager.request(PostApi.getFans(lifecycleProvider, page, 20, callback))
			}
		} else {
			// 按筛选条件搜索
			listManager.request(
				PostApi.filterPenfriends(
					lifecycleProvider,
					page,
					20,
					condition.genderType,
					condition.province,
					condition.city,
					condition.constellation,
					condition.getSelectedKeys(),
					callback,
				)
			)
		}
	}
}
