/*
 * Shows banners in a RecyclerView inside a SwipeRefreshLayout and asks DiscoverPresenter to load
 * them. Results return through the DiscoverView callbacks onLoadSuccess and onLoadFailed. Both
 * stop the refresh spinner, and a success also hands the list to BannerAdapter. onViewCreated
 * wires the views, and onResume starts the first load once, guarded by dataLoaded, which onDestroy
 * clears. A banner click opens an activity or a web page depending on the banner's type.
 */
package app.homepage.discover

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mvp.BaseMvpFragment
import app.util2.DensityUtils
import decoration.SpaceItemDecoration
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Banner
import com.calrovik.islangpost.ui.recruit.RecruitActivity
import com.calrovik.islangpost.ui.web.WebActivity
import com.calrovik.islangpost.util.ClickThrottle

class DiscoverFragment : BaseMvpFragment<DiscoverView, DiscoverPresenter>(), DiscoverView {

  var bannerAdapter: BannerAdapter? = null

  var recyclerView: RecyclerView? = null

  var swipeRefresh: SwipeRefreshLayout? = null

  /**
   * Set before the request starts, so only the first resume after creation loads data. Later
   * resumes skip loading even if that first load failed, until onDestroy resets the flag.
   */
  private var dataLoaded = false

  override fun getLayoutResId() = R.layout.frament_task_homepage_discover

  override fun onResume() {
    super.onResume()
    loadIfNeeded()
  }

  override fun onDestroy() {
    super.onDestroy()
    dataLoaded = false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
  }

  /**
   * 初始化视图
   */
  private fun initViews() {
    swipeRefresh = view?.findViewById(R.id.swipeRefresh)
    swipeRefresh?.setOnRefreshListener { refreshData() }

    recyclerView = view?.findViewById(R.id.recyclerView)
    recyclerView?.layoutManager = LinearLayoutManager(activity)
    recyclerView?.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(requireActivity(), 15f), DensityUtils.dpToPx(requireActivity(), 15f)))
    // The adapter field lives on the fragment, so a recreated view reuses the existing adapter.
    // The click listener and the adapter are still attached to the new RecyclerView below.
    if (bannerAdapter == null ) {
      bannerAdapter = BannerAdapter()
    }
    bannerAdapter?.setOnItemClickListener { view, item ->
         onBannerClick(view, item)
    }
    recyclerView?.adapter = bannerAdapter
  }


  private fun requestData() {
    presenter?.loadBanners()
  }


  private fun loadIfNeeded() {
    if (!dataLoaded) {
      // The flag is set before requestData runs. If the presenter is null or loadBanners returns
      // false, later resumes do not retry.
      dataLoaded = true
      requestData()
    }
  }

  private fun refreshData() {
    // loadBanners returns false when there is no view or a request is already pending. In that
    // case this call produces no callback to end the pull, so the spinner is hidden after 200 ms.
    if (!presenter.loadBanners()) {
      swipeRefresh?.postDelayed({ stopRefreshing() }, 200)
    }
  }

  private fun stopRefreshing() {
    swipeRefresh?.apply { isRefreshing = false }
  }

  private fun onBannerClick(view: View, item: Banner?) {
    // Null items are ignored, as are clicks for which ClickThrottle.isIntervalElapsed() returns
    // false.
    if (item != null && ClickThrottle.isIntervalElapsed()) {
      when (item.type) {
        // Type 1 opens RecruitActivity with TYPE_ACTIVITY, type 2 with TYPE_RECRUIT, and any other
        // type opens the banner's web detail page by id.
        1 -> {
          RecruitActivity.start(requireContext(), RecruitActivity.TYPE_ACTIVITY)
        }
          2 -> {
          RecruitActivity.start(requireContext(), RecruitActivity.TYPE_RECRUIT)
        }
          else -> {
          // The banner id is appended as a query parameter, so id 42 yields a detail URL ending in
          // "&id=42".
          val param = "&id=" +item.id
          WebActivity.start(requireActivity(),"https://admin.example/manage.html#/detail?type=1" + param)
        }
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // // Implement Interface
  // //////////////////////////////////////////////////////////////////////////////////////////////////////////////

  override fun onLoadFailed(code: Int, msg: String?) {
    swipeRefresh?.apply { isRefreshing = false }
  }

  override fun onLoadSuccess(code: Int, msg: String?, data: ArrayList<Banner>?) {
    swipeRefresh?.apply { isRefreshing = false }
    // data is null when the wrapper or its list is null, and it is passed to setData unchanged.
    bannerAdapter?.setData(data)
  }

}
