/*
 * Shows one letter box as a paged list and deletes letters from it, with LetterBoxPresenter doing
 * the network work. initViews wires up the load-state layout, the swipe refresh, the adapter's
 * click handlers and the load-more listener. Every fetch goes through loadData, and the
 * presenter's shared PagingHelper gates each one. Results come back through onLoadSuccess,
 * onLoadError and onDeleteSuccess, which update the adapter and choose which state the screen
 * shows. The action argument is read in onCreate before initViews runs, and it picks the box for
 * both the adapter and the presenter. The host must be a LetterBoxActivity, because loadData casts
 * to it.
 */
package app.letter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.LetterReadEvent
import app.mvp.BaseMvpFragment
import app.util2.DensityUtils
import app.util2.PagingHelper
import app.util2.ToastUtils
import decoration.SpaceItemDecoration
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.ui.letter.children_preview.ChildrenPreviewActivity
import com.calrovik.islangpost.ui.letter.read_preview.ReadPreviewActivity
import com.calrovik.islangpost.ui.post.letter_box.LetterBoxActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import common.GlobalConfig

class LetterBoxFragment : BaseMvpFragment<LetterBoxView, LetterBoxPresenter>(), LetterBoxView {
    private var dataLoaded: Boolean = false //数据是否已经加载过
    var loadStateLayout: ContainLoadStateFrameLayout? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: LetterAdapter? = null

    var action: Int = 0 //0:收件箱，1：发件箱


    /**
     * Used for the first load and for the retry button: it asks for page 0 as a first load
     * (reqType 0), so the full-screen loading state shows.
     */
    private fun reload() {
        loadData(0, 0)
    }

    private fun initViews() {
        loadStateLayout = view?.findViewById(R.id.llLoadState)
        loadStateLayout?.setReloadListener { this.reload() }

        refreshLayout = view?.findViewById(R.id.swipeRefresh)
        // Pull-to-refresh stays off until the first successful load, which turns it on in
        // onLoadSuccess, so the user can't pull before a list exists.
        refreshLayout?.setEnabled(false)
        refreshLayout?.setOnRefreshListener {
            loadData(
                1,
                0
            )
        }


        adapter = LetterAdapter(action)
        // Null items and taps that come too soon after the last one are ignored. After the preview
        // opens, an unread letter is marked read on the adapter's own item, the list is redrawn
        // and a LetterReadEvent with its id is posted for other subscribers.
        adapter?.setOnItemClickListener({ view, data ->
            if (data == null) {
                return@setOnItemClickListener
            }
            if (!ClickThrottle.isIntervalElapsed()) {
                return@setOnItemClickListener
            }

            // When receiverObj is LETTER_RECEIVER_OBJ_CHILDREN, the letter opens in
            // ChildrenPreviewActivity by id. Any other value opens ReadPreviewActivity with the
            // whole letter.
            if (data.receiverObj == Letter.LETTER_RECEIVER_OBJ_CHILDREN) {
                ChildrenPreviewActivity.start(
                    requireContext(),
                    data.id
                )
            } else {
                ReadPreviewActivity.start(requireContext(), BundleWrite.createLetterPreview(data))
            }
            if (data.read != 1) {
                data.read = 1
                adapter?.notifyDataSetChanged()
                EventBus.getDefault().post(LetterReadEvent(data.id))
            }

        })
        // The confirm text depends on action. The inbox names the sender's pen name; the outbox
        // names the receiver's pen name, or uses the anonymous wording when anonymity is 1. A
        // missing pen name becomes an empty string. Confirming calls presenter.deleteLetter, and
        // the result comes back through onDeleteSuccess or showMessage.
        adapter?.setOnItemLongClickListener({ view, data ->
            if (data == null) {
                return@setOnItemLongClickListener
            }
            val builder: BaseDialog2.BaseDialogBuilder = BaseDialog2.BaseDialogBuilder(getActivity())
            builder.setTitle("温馨提示")
            if(action==0){
                val name: String = data.senderProvider?.penName ?: ""
                builder.setMessage("确认删除" + name + "的信件")
            }else {
                if (data.anonymity == 1) {
                    builder.setMessage("确认删除发送给匿名洞主的信件")
                } else {
                    val name: String = data.receiverProvider?.penName ?: ""
                    builder.setMessage("确认删除发送给" + name + "的信件")
                }
            }
            builder.setNegativeButton { dialog, which ->
                dialog.dismiss()
            }
            builder.setPositiveButton { dialog, which ->
                dialog.dismiss()
                presenter?.deleteLetter(data.id)
            }
            builder.create().show()
        })
        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(LinearLayoutManager(getActivity()))

        // Item spacing is given as 25 dp and 15 dp, converted to pixels for this device.
        val decoration: SpaceItemDecoration = SpaceItemDecoration(
            DensityUtils.dpToPx(getActivity(), 25f),
            DensityUtils.dpToPx(getActivity(), 15f)
        )
        recyclerView?.addItemDecoration(decoration)

        recyclerView?.setAdapter(adapter)
        // Load more asks for the page after PagingHelper's current page; for example, if the
        // current page is 2, it requests page 3. It does nothing if no presenter is attached.
        recyclerView?.setLoadMoreListener({
            val presenter: LetterBoxPresenter? = presenter
            if (presenter == null) {
                return@setLoadMoreListener
            }
            loadData(
                2,
                presenter.getPageState().currentPage() + 1
            )
        })
    }

    /**
     * Runs on every onResume, but the flag makes only the first resume fetch, so coming back to
     * the fragment keeps the list it already has.
     */
    private fun loadIfNeeded() {
        if (dataLoaded) return
        reload()
        dataLoaded = true
    }

    // reqType：0 首次加载，1 下拉刷新，2 加载更多
    private fun loadData(reqType: Int, page: Int) {
        val pageState: PagingHelper = presenter.getPageState()
        // When PagingHelper refuses to start this request, nothing is sent. For a pull refresh the
        // spinner is stopped after 200 ms, because no load result will arrive to stop it.
        if (!pageState.tryStart(reqType, true)) {
            if (reqType == 1) {
                //结束下拉刷新状态
                refreshLayout?.postDelayed({
                    refreshLayout?.setRefreshing(
                        false
                    )
                }, 200)
            }
            return
        }
        if (reqType == 0) {
            loadStateLayout?.showLoading()
        }

        // Both filter values come from the host activity, so this cast throws ClassCastException
        // if the fragment is hosted anywhere else.
        val letterType: Int = (getActivity() as LetterBoxActivity).letterType
        val melleRixUid: Long = (getActivity() as LetterBoxActivity).melleRixUid

        presenter?.loadLetters(letterType, melleRixUid, action, reqType, page)
    }


    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    /**
     * Only a failed first load with an empty list replaces the screen with an error state: the
     * network-error view for CODE_NETWORK_ERROR, otherwise the default failure view. A failed
     * refresh or load more keeps the current items on screen.
     */
    override fun onLoadError(code: Int, message: String?, reqType: Int) {
        refreshLayout?.setRefreshing(false)

        val adapter: LetterAdapter? = adapter
        if (adapter == null) {
            return
        }
        if (0 == reqType && adapter.getDataCount() == 0) {
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                loadStateLayout?.showNetworkError()
            } else {
                loadStateLayout?.showDefaultFailure()
            }
        }
    }

    override fun onLoadSuccess(
        code: Int,
        message: String?,
        reqType: Int,
        hasMore: Boolean,
        data: ArrayList<Letter>?
    ) {
        refreshLayout?.setRefreshing(false)
        refreshLayout?.setEnabled(true)

        val adapter: LetterAdapter? = adapter
        if (adapter == null) {
            return
        }
        // A first load or refresh replaces the items, a load more appends them, and any other
        // reqType leaves them alone but still updates hasMore below.
        when (reqType) {
            0, 1 -> {
                adapter.setItems(data)
            }

            2 -> {
                adapter.addItems(data)
            }

            else -> {}
        }
        adapter.setHasMore(hasMore)

        // The empty state is shown only after a first load or refresh finds no items; a load more
        // that returns nothing still shows the content.
        if (reqType == 0 || reqType == 1) {
            if (adapter.getDataCount() == 0) {
                loadStateLayout?.showEmpty()
                return
            }
        }
        loadStateLayout?.showContent()
    }

    override fun showMessage(code: Int, message: String?) {
        ToastUtils.show(getActivity(), message)
    }


    /**
     * The deleted letter is removed by id if it is still in the list. If the list is now empty,
     * the empty state is shown. If fewer than 15 items remain and more pages exist, the next page
     * is fetched to fill the list; for example, 14 items left on page 1 leads to loadData(2, 2).
     */
    override fun onDeleteSuccess(code: Int, message: String?, letterId: Long) {
        ToastUtils.show(getActivity(), message)
        val adapter: LetterAdapter? = adapter
        if (adapter == null) {
            return
        }
        val postIndex: Int? = adapter.items()?.indexOfFirst { letter -> letter.id == letterId }
        if (null != postIndex && -1 != postIndex) {
            adapter.removeItem(postIndex)
        }

        val currentCount: Int = adapter.getDataCount()
        if (currentCount == 0) {
            loadStateLayout?.showEmpty()
        } else if (currentCount < 15) {
            val hasMore: Boolean = presenter.getPageState().hasMore()
            val currentPage: Int = presenter.getPageState().currentPage()
            if (hasMore) {
                loadData(2, currentPage + 1)
            }
        }
    }

    /**
     * Views are set up here, where the fragment's view exists for findViewById. action was already
     * set in onCreate, so the adapter gets the right box.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no argument, action falls back to 0, the inbox.
        action = getArguments()?.getInt(ARG_ACTION) ?: 0
    }

    override fun onResume() {
        super.onResume()
        loadIfNeeded()
    }

    override fun getLayoutId(): Int {
        return R.layout.frament_letter_box_person
    }

    companion object {
        private const val ARG_ACTION: String = "action"
        /**
         * Stores action in the arguments so that onCreate reads it back, including when the
         * fragment is recreated.
         */
        fun newInstance(action: Int): LetterBoxFragment {
            val fragment: LetterBoxFragment = LetterBoxFragment()
            val args: Bundle = Bundle()
            args.putInt(ARG_ACTION, action)
            fragment.setArguments(args)
            return fragment
        }
    }
}
