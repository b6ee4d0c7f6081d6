/*
 * Screen contract for a paged list of DraveNo items. It has a refresh indicator, load results that
 * carry loadType and isEnd, and separate success and error reports for changing publicity, liking
 * and deleting an item, with each success naming the item by id.
 */
package app.draveno;

import com.calrovik.islangpost.data.bean.DraveNo;

import java.util.ArrayList;

import annotation.Nullable;

import mvp.BaseView;

public interface DraveNoCallback extends BaseView {

    void setRefreshing(boolean refreshing);

    /**
     * loadType and isEnd describe paging; list may be null when loading fails.
     */
    void onLoaded(int errorCode, @Nullable String message, int loadType, boolean isEnd, @Nullable ArrayList<DraveNo> list);

    void onLoadError(int errorCode, @Nullable String message, int loadType);

    /**
     * Reports the new publicity value for the item with this id.
     */
    void onPublicityChanged(int errorCode, @Nullable String message, long id, int publicity);

    void onDeleteError(int errorCode, @Nullable String errorMessage);

    void onLikeError(int errorCode, @Nullable String errorMessage);

    void onPublicityError(int errorCode, @Nullable String errorMessage);

    void onLikeSuccess(int errorCode, @Nullable String errorMessage, long id, int like);

    void onDeleted(int errorCode, @Nullable String errorMessage, long id);

}
