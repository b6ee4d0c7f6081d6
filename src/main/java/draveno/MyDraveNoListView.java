/*
 * Callbacks the list presenter reports to. refreshWay comes back unchanged from requestList, and
 * onSuccessDel carries the deleted card's id.
 */
package draveno;

import com.calrovik.islangpost.data.bean.DraveNo;

import java.util.ArrayList;

import annotation.Nullable;
import app.mvp.MvpView;

/**
 * 我的树洞卡片列表
 */
public interface MyDraveNoListView extends MvpView {

    /**
     * Called with true before a delete request and with false once it finishes, either way.
     */
    void onLoadingDialog(boolean toShow);

    /**
     * isCompleted 为 true 表示已到最后一页
     */
    void onSuccessList(int errorCode, @Nullable String errorMsg, int refreshWay, boolean isCompleted, @Nullable ArrayList<DraveNo> data);

    void onFailureList(int errorCode, @Nullable String errorMsg, int refreshWay);

    void onSuccessDel(int errorCode, @Nullable String errorMsg, long id);

    void onFailureDel(int errorCode, @Nullable String errorMsg);
}
