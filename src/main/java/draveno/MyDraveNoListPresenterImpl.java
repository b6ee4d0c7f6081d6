/*
 * Presenter that loads the user's own tree-hole cards page by page and deletes them. Requests go
 * through PostApi, tied to the presenter's lifecycle provider. List loads are wrapped by a
 * PagingHelper, which is updated before the view learns whether the last page was reached. Every
 * callback checks that a view is still attached before reporting.
 */
package draveno;

import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper;

import app.api.PostApi;
import app.mvp.BasePresenter;
import app.util2.PagingHelper;
import callback.ApiCallback;

/**
 * 我的树洞卡片列表：分页加载自己的树洞、删除树洞
 */
public class MyDraveNoListPresenterImpl extends BasePresenter<MyDraveNoListView> {

    /**
     * Exposed so the view can read the paging state; requestList updates it on every response.
     */
    private final PagingHelper pageHelper = new PagingHelper();

    public PagingHelper getPageHelper() {
        return pageHelper;
    }

    /**
     * refreshWay 原样交回 view
     */
    @SuppressWarnings("unchecked")
    public void requestList(int refreshWay, int page) {
        // Page size is fixed at 20.
        pageHelper.load(PostApi.INSTANCE.getMyTreeholes(getLifecycleProvider(), page, 20, new ApiCallback<DraveNoListWrapper>() {
            @Override
            public void onSuccess(int code, String msg, DraveNoListWrapper data) {
                // The helper is updated before the view reads isCompleted, so the flag reflects
                // this page. A null wrapper passes a null list.
                pageHelper.update(data == null ? null : data.getList(), page);
                pageHelper.finishLoad();
                if (getView() != null) {
                    getView().onSuccessList(code, msg, refreshWay, pageHelper.isCompleted(), data == null ? null : data.getList());
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                // A failure only ends the loading state; update is not called, so the recorded
                // page stays as it was.
                pageHelper.finishLoad();
                if (getView() != null) {
                    getView().onFailureList(code, msg, refreshWay);
                }
            }
        }));
    }

    @SuppressWarnings("unchecked")
    public void deleteDraveNo(long id) {
        if (getView() != null) {
            // Loading is shown before the request and hidden in both outcomes. The id is passed
            // back so the view knows which card went away.
            getView().onLoadingDialog(true);
        }
        PostApi.INSTANCE.deleteDraveno(getLifecycleProvider(), id, new ApiCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (getView() != null) {
                    getView().onLoadingDialog(false);
                    getView().onSuccessDel(code, msg, id);
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                if (getView() != null) {
                    getView().onLoadingDialog(false);
                    getView().onFailureDel(code, msg);
                }
            }
        });
    }
}
