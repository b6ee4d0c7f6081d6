package app.draveno;

import com.calrovik.islangpost.data.bean.DraveNo;

import java.util.ArrayList;

import annotation.Nullable;

import mvp.BaseView;

/**
 * Results of tree hole actions; position values let the view update the affected list row.
 */
public interface DraveNoCallback extends BaseView {

    void setRefreshing(boolean refreshing);

    /**
     * currentPage and over describe paging; list may be null when loading fails.
     */
    void onLoaded(int errorCode, @Nullable String message, int currentPage, boolean over, @Nullable ArrayList<DraveNo> list);

    void onLike(int errorCode, @Nullable String message, int position);

    void onReply(int error, @Nullable String message, long replyId, int position);

    void onHide(int errorCode, @Nullable String errorMessage);

    void onReport(int errorCode, @Nullable String errorMessage);

    void onDelete(int errorCode, @Nullable String errorMessage);

    void onPost(int errorCode, @Nullable String errorMessage, long id, int position);

    void onComment(int errorCode, @Nullable String errorMessage, long id);

}
