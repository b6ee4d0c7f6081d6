/*
 * Shows one list of pick-up records, chosen by the action argument. Every load goes through
 * loadData, which asks the presenter's paging helper whether the request type may start. It shows
 * the full-page loading state only for a first load, then calls the presenter. The presenter
 * answers through onLoadSuccess or onLoadError with the same type. That type decides whether rows
 * replace or extend the list, and whether a failure takes over the page.
 */
package letterlist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.letter.LetterAdapter
import app.mvp.BaseMvpFragment
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.ui.letter.read_preview.ReadPreviewActivity
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import common.GlobalConfig

/**
 * 捞信记录的一页：action 0 为捞到的信，1 为寄出的随机信；点一封信阅读
 */
class LetterRecordFragment : BaseMvpFragment<LetterRecordView, LetterRecordPresenter>(), LetterRecordView {

    private var action = 0
    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var adapter: LetterAdapter? = null

    override fun getLayoutId(): Int = R.layout.frament_letter_box_person

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to action 0.
        action = arguments?.getInt(ARG_ACTION) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStateLayout = view.findViewById(R.id.llLoadState)
        // Retrying from the failure page runs as a first load of page 0.
        loadStateLayout?.setReloadListener { loadData(0, 0) }
        refreshLayout = view.findViewById(R.id.swipeRefresh)
        refreshLayout?.setOnRefreshListener { loadData(1, 0) }

        adapter = LetterAdapter(action)
        adapter?.setOnItemClickListener { _, letter ->
            if (letter != null) ReadPreviewActivity.start(requireContext(), BundleWrite.createLetterPreview(letter))
        }
        view.findViewById<LoadMoreRecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@LetterRecordFragment.adapter
            // Load more asks for the page after the helper's current one; for example, page 3
            // after page 2.
            setLoadMoreListener { loadData(2, (presenter?.paging?.currentPage() ?: 0) + 1) }
        }
        loadData(0, 0)
    }

    // type：0 首次加载，1 下拉刷新，2 加载更多
    private fun loadData(type: Int, page: Int) {
        val presenter = presenter ?: return
        if (!presenter.paging.canLoad(type, true)) {
            // A refused refresh still has the spinner that the swipe started, so it is stopped
            // here.
            if (type == 1) refreshLayout?.isRefreshing = false
            return
        }
        if (type == 0) loadStateLayout?.showLoading()
        presenter.loadRecords(action, type, page)
    }

    override fun onLoadSuccess(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Letter>?) {
        refreshLayout?.isRefreshing = false
        val adapter = adapter ?: return
        // Only load more appends. First loads and refreshes replace the rows, so a refresh drops
        // the pages loaded earlier.
        if (type == 2) adapter.addData(list) else adapter.setData(list)
        adapter.setHasMore(hasMore)
        // The empty state depends on the adapter's total count, not on this response, so an empty
        // extra page keeps the existing rows visible.
        if (adapter.getDataCount() == 0) loadStateLayout?.showEmpty() else loadStateLayout?.showContent()
    }

    override fun onLoadError(code: Int, msg: String?, type: Int) {
        refreshLayout?.isRefreshing = false
        // A failed refresh or load more, or a failed first load while rows are present, leaves the
        // list as it is and only stops the spinner.
        if (type == 0 && (adapter?.getDataCount() ?: 0) == 0) {
            if (GlobalConfig.CODE_NETWORK_ERROR == code) loadStateLayout?.showNetworkError() else loadStateLayout?.showDefaultFailure()
        }
    }

    companion object {
        private const val ARG_ACTION = "action"

        /**
         * Create instances here so that the action goes into arguments, which onCreate reads.
         */
        fun newInstance(action: Int): LetterRecordFragment = LetterRecordFragment().apply {
            arguments = Bundle().apply { putInt(ARG_ACTION, action) }
        }
    }
}
