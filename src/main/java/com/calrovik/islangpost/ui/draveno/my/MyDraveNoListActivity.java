/*
 * Shows the signed-in user's own posts as pages in a ViewPager2 and lets them refresh, page
 * through, open, comment on and delete them. onCreate wires the views and listeners in initView,
 * then asks for the first page. Every load goes through requestList, which checks the presenter's
 * page helper before passing the refresh mode and page number on. Results come back through
 * onSuccessList and onFailureList, which fill the adapter and switch the load-state layout. A
 * confirmed delete ends in onSuccessDel, which posts an IMessageEvent, removes the card and
 * fetches more if few remain.
 */
package com.calrovik.islangpost.ui.draveno.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.calrovik.islangpost.R;
import com.calrovik.islangpost.data.bean.DraveNo;
import com.calrovik.islangpost.ui.draveno.comment.DraveNoCreateCommentActivity;
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity;
import com.calrovik.islangpost.widget.ClashSwipeRefreshLayout;
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import adapter.FixLoadMoreVerticalAdapter;
import adapter.SimpleViewHolder;
import binding.LoadBindings;
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2;
import event.IMessageEvent;
import com.calrovik.islangpost.frame.BaseActivity;
import loading.ViewFactory;
import scale.ScalePageTransformer;
import transformer.OffsetPageTransformer;
import draveno.MyDraveNoListPresenterImpl;
import draveno.MyDraveNoListView;
import app.util2.DensityUtils;
import util.FormatUtils;
import util.LoginChecker;
import app.util2.ToastUtils;
import common.GlobalConfig;

/**
 * 自己的树洞列表Activity
 */
public final class MyDraveNoListActivity extends BaseActivity<MyDraveNoListView, MyDraveNoListPresenterImpl> implements MyDraveNoListView {

    /**
     * Static entry point, so callers start this screen through Companion.open instead of building
     * the Intent themselves.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Switches between loading, content, empty, no-data and error views; it is shown as loading
     * only for a whole-list refresh (refreshWay 0).
     */
    @Nullable
    private ContainLoadStateFrameLayout loadStateLayout;
    @Nullable
    private ClashSwipeRefreshLayout swipeRefresh;
    @Nullable
    private ViewPager2 viewPager;
    @Nullable
    private DataAdapter adapter;

    /**
     * Must run before loadFirstPage, because the load callbacks read the fields assigned here and
     * ignore a null adapter.
     */
    private final void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
        loadStateLayout = findViewById(R.id.llLoadState);
        if (loadStateLayout != null) {
            loadStateLayout.setBindViewListener(it -> LoadBindings.create(it, this, ViewFactory.INSTANCE.create(MyDraveNoListActivity.this)));
        }
        if (loadStateLayout != null) {
            // The retry button reloads the whole list from page 0 with refresh mode 0, so the
            // loading view comes back while it runs.
            loadStateLayout.setReloadListener(it -> requestList(0, 0));
        }

        swipeRefresh = findViewById(R.id.swipeRefresh);
        if (swipeRefresh != null) {
            // A pull-to-refresh uses mode 1, which replaces the data without showing the
            // full-screen loading view.
            swipeRefresh.setOnRefreshListener(() -> requestList(1, 0));
        }

        adapter = new DataAdapter();
        if (adapter != null) {
            // The comment button on each card calls this block with that card's post.
            adapter.setBlock(new Function1<DraveNo, Unit>() {
                @Override
                public Unit invoke(DraveNo draveNo) {
                    handleReply(draveNo);
                    return Unit.INSTANCE;
                }

                public final void handleReply(@NotNull DraveNo it) {
                    // An acceptReply of 0 means the post takes no replies, so only a toast is
                    // shown and the comment screen is not opened.
                    if (it.getAcceptReply() == 0) {
                        ToastUtils.show(MyDraveNoListActivity.this, "此树洞不接受评论");
                    } else {
                        DraveNoCreateCommentActivity.Navigator.start(MyDraveNoListActivity.this, it.getId());
                    }
                }
            });
        }

        if (adapter != null) {
            adapter.setOnItemClickListener((view, data) -> {
                if (data == null) {
                    return;
                }
                // Opening the detail screen is skipped when LoginChecker.checkLogin returns false.
                if (!LoginChecker.checkLogin())
                    return;
                DraveNoDetailActivity.Navigator.start(this, data.getId());
            });
        }

        if (adapter != null) {
            adapter.setOnItemLongClickListener((view, data) -> {
                if (data == null) {
                    return;
                }
                // A long press asks for confirmation first; nothing is sent unless the positive
                // button is pressed.
                BaseDialog2.Builder builder = new BaseDialog2.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage( "确认删除该树洞");
                builder.setNegativeListener((dialog, which) -> {

                    dialog.dismiss();
                });
                builder.setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    // onSuccessDel and onFailureDel are the delete-result callbacks this activity
                    // implements.
                    if (presenter != null)
                        presenter.deleteDraveNo(data.getId());
                });
                builder.create().show();
            });
        }

        // Each neighbouring page is shifted by minus 35 dp and scaled to 0.85, so the cards on
        // either side show smaller at the edges.
        int pagerOffset = DensityUtils.dp2px(this, 35);
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new OffsetPageTransformer(-pagerOffset));
        compositePageTransformer.addTransformer(new ScalePageTransformer(0.85F));

        viewPager = findViewById(R.id.viewPager2);
        if (viewPager != null)
            viewPager.setPageTransformer(compositePageTransformer);
        // Keeping one page laid out on each side is what lets those neighbouring cards be drawn
        // while one card is selected.
        if (viewPager != null)
            viewPager.setOffscreenPageLimit(1);
        if (viewPager != null)
            viewPager.setAdapter(adapter);
        if (viewPager != null)
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    if (adapter == null)
                        return;
                    if (presenter == null) return;

                    // 翻到倒数第3页以内时加载下一页
                    int currentItems = adapter.getItemCount();
                    // Prefetch rule: with 10 items, selecting position 7 or later (7 >= 10 - 3)
                    // requests the page after the helper's current page index, in mode 2.
                    if (position >= currentItems - 3) {
                        MyDraveNoListActivity.this.requestList(2, presenter.getPageHelper().getPageIndex() + 1);
                    }
                }
            });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        loadFirstPage();
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.activity_tree_hole_list_my;
    }

    // refreshWay: 0 整体刷新, 1 下拉刷新, 2 加载更多
    private void requestList(int refreshWay, int page) {
        // The page helper decides whether a request in this mode may go out now. When a
        // pull-to-refresh is refused, the spinner is still stopped after 200 ms so it does not
        // hang.
        if (!presenter.getPageHelper().canRequest(refreshWay, true)) {
            if (refreshWay == 1 && swipeRefresh != null) {
                swipeRefresh.postDelayed(() -> {
                    if (swipeRefresh != null)
                        swipeRefresh.setRefreshing(false);
                }, 200);
            }
            return;
        }

        if (refreshWay == 0 && loadStateLayout != null) {
            loadStateLayout.showLoading();
        }

        if (presenter != null)
            presenter.requestList(refreshWay, page);
    }

    private void loadFirstPage() {
        requestList(0, 0);
    }

    private final void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLoadingDialog(boolean toShow) {
        if (toShow) {
            showLoadingDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * A failure only changes the load-state view for a whole-list load that left the adapter
     * empty. A network error code shows the no-data view, and any other code shows the error view.
     * Failed pull or load-more requests just stop the spinner and keep the cards already shown.
     */
    @Override
    public void onFailureList(int errorCode, @Nullable String errorMsg, int refreshWay) {
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        if (adapter == null) return;

        if (refreshWay == 0) {
            if (adapter.getDataCount() == 0) {
                if (GlobalConfig.CODE_NETWORK_ERROR == errorCode) {
                    if (loadStateLayout != null)
                        loadStateLayout.showNoData();
                } else {
                    if (loadStateLayout != null)
                        loadStateLayout.showError();
                }
            }
        }
    }

    /**
     * Modes 0 and 1 replace the data and jump back to the first card; mode 2 appends. isCompleted
     * is passed to the adapter so it knows whether more pages exist. The empty view is shown only
     * for an empty result in mode 0; every other result shows the content.
     */
    @Override
    public void onSuccessList(int errorCode, @Nullable String errorMsg, int refreshWay, boolean isCompleted, @Nullable ArrayList<DraveNo> data) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (adapter == null) return;

        if (refreshWay == 0
                || refreshWay == 1) {
            if (adapter != null) {
                adapter.setData(data);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(0, false);
            }

        } else if (refreshWay == 2) {
            if (adapter != null) {
                adapter.addMoreData(data);
            }
        }
        if (adapter != null)
            adapter.setLoadMoreCompleted(isCompleted);

        if (refreshWay == 0) {
            if (adapter.getDataCount() == 0) {
                if (loadStateLayout == null) return;
                loadStateLayout.showEmpty();
                return;
            }
        }
        if (loadStateLayout != null)
            loadStateLayout.showContent();
    }

    @Override
    public void onFailureDel(int errorCode, @Nullable String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    /**
     * The IMessageEvent carrying the deleted id is posted on the default EventBus before the list
     * is touched, and errorMsg is shown as the toast text even though the call succeeded.
     */
    @Override
    public void onSuccessDel(int errorCode, @Nullable String errorMsg, long id) {
        EventBus.getDefault().post(new IMessageEvent(id));

        ToastUtils.show(this, errorMsg);

        if (adapter == null) return;

        // Finds the deleted post by id. For example, with ids [10, 20, 30] and id 20 the position
        // is 1.
        Integer position = null;
        if (adapter != null && adapter.getData() != null) {
            position = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                DraveNo pageDraveNo = adapter.getData().get(i);
                if (pageDraveNo.getId() == id) {
                    position = i;
                    break;
                }
            }
        }
        if (position == null || -1 != position) {
            if (viewPager != null) {
                // The adapter is detached while the item is removed and then attached again. The
                // pager is then set to the same index, so in the example the list becomes [10, 30]
                // and the card for 30 is selected.
                viewPager.setAdapter(null);
            }
            if (adapter != null) {
                if (adapter.getData() != null) {
                    adapter.getData().remove(position.intValue());
                }
            }
            if (viewPager != null) {
                viewPager.setAdapter(adapter);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(position.intValue(), false);
            }
        }

        int dataCount = adapter.getDataCount();
        if (dataCount == 0) {
            if (loadStateLayout != null)
                loadStateLayout.showEmpty();
            return;
        }

        // After a delete, if fewer than 15 posts are left and the helper has not marked the list
        // completed, the next page is requested in mode 2 to top the list up.
        if (dataCount < 15.0 && !presenter.getPageHelper().isCompleted()) {
            requestList(2, presenter.getPageHelper().getPageIndex() + 1);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the activity with a plain explicit Intent and no extras.
         */
        public final void open(@NotNull Context context) {
            context.startActivity(new Intent(context, MyDraveNoListActivity.class));
        }
    }

    /**
     * Card adapter for the pager. It inflates one page layout per post and passes taps on the
     * comment button to the block set by the activity.
     */
    public static final class DataAdapter extends FixLoadMoreVerticalAdapter<DraveNo> {
        @Nullable
        private Function1<? super DraveNo, Unit> block;

        @NotNull
        @Override
        public SimpleViewHolder<DraveNo> onCreateSimpleViewHolder(@NotNull ViewGroup parent, int viewType) {
            @NotNull
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_tree_hole_page, parent, false);
            return new IViewHolder(view);
        }

        /**
         * The stored block takes a supertype of DraveNo, so returning it as a Function1 of DraveNo
         * needs this unchecked cast. Calling it with a DraveNo is still valid.
         */
        @Nullable
        public final Function1<DraveNo, Unit> getBlock() {
            return (Function1<DraveNo, Unit>) block;
        }

        public final void setBlock(@Nullable Function1<? super DraveNo, Unit> block) {
            this.block = block;
        }

        public final class IViewHolder extends SimpleViewHolder<DraveNo> {
            public IViewHolder(@NotNull View view) {
                super(view);
            }

            @Override
            public void bindData(int position, @Nullable DraveNo data) {
                if (data == null) return;
                FormatUtils.loadAvatar((ImageView) findView(R.id.ivPortrait), data.getProvider(), data.getAnonymity());
                ((TextView) findView(R.id.tvName)).setText(data.getPenName());
                ((TextView) findView(R.id.tvTime)).setText(FormatUtils.DATE_FORMAT.format(new Date(data.getUpdateTime())));
                ((TextView) findView(R.id.tvContent)).setText(data.getContent());
                // The listener captures this binding's data, so each rebind replaces it and a tap
                // always refers to the post now shown.
                findView(R.id.tvComment).setOnClickListener(v -> {
                    Function1<DraveNo, Unit> block = getBlock();
                    if (block != null) {
                        block.invoke(data);
                    }
                });
                ((TextView) findView(R.id.tvCommentNum)).setText(String.valueOf(data.getCommentNum()));
                TextView tvLastComment = ((TextView) findView(R.id.tvLastComment));
                // The last-comment line is filled only when a last comment and its provider are
                // both present; otherwise the no-comments text is shown. A missing pen name is
                // formatted as an empty string together with the comment's update time.
                if (data.getLastComment() != null && data.getLastComment().getProvider() != null) {
                    // 显示最后一条评论信息
                    String name;
                    if (data.getLastComment() == null || data.getLastComment().getPenName() == null) {
                        name = "";
                    } else {
                        name = data.getLastComment().getPenName();
                    }
                    tvLastComment.setText(FormatUtils.formatCommentInfo(name, data.getLastComment().getUpdateTime()));
                } else {
                    // 没有最后一条评论，显示无人评论
                    tvLastComment.setText("没有人评论");
                }
            }
        }
    }
}
