package app.draveno;

import com.calrovik.islangpost.data.bean.DraveNo;

import java.util.ArrayList;

import mg.e_2;

import mvp.BaseView;

/**
 * Results of tree hole actions; position values let the view update the affected list row.
 */
public interface DraveNoCallback extends BaseView {

    void setRefreshing(boolean refreshing);

    /**
     * currentPage and over describe paging; list may be null when loading fails.
     */
    void onLoaded(int errorCode, @e_2 String message, int currentPage, boolean over, @e_2 ArrayList<DraveNo> list);

    void onLike(int errorCode, @e_2 String message, int position);

    void onReply(int error, @e_2 String message, long replyId, int position);

    void onHide(int errorCode, @e_2 String errorMessage);

    void onReport(int errorCode, @e_2 String errorMessage);

    void onDelete(int errorCode, @e_2 String errorMessage);

    void onPost(int errorCode, @e_2 String errorMessage, long id, int position);

    void onComment(int errorCode, @e_2 String errorMessage, long id);

}
