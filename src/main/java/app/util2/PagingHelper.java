/*
 * Tracks one list's paging in three fields shared by all the alias methods. The expected order is:
 * canLoad before starting, setRequest with the new handle, then update with the returned list and
 * its page, and finishLoad on success or failure. canLoad reads both the stored handle and
 * hasMore, so skipping finishLoad or update changes later answers.
 */
package app.util2;

import java.util.List;

import net.RequestHandle;

/**
 * 分页状态：页码从 0 开始，每页 20 条，记录最近加载到的页、是否还有下一页和进行中的请求。
 * 各页面对同一件事叫法不同，下面的同义方法都落到这几个状态上。
 * <p>
 * 加载类型：0 首次加载，1 下拉刷新，2 加载更多。
 */
public class PagingHelper {

    /**
     * A page with exactly 20 items counts as possibly having more.
     */
    private static final int PAGE_SIZE = 20;

    private int currentPage;

    /**
     * Starts true, so a load-more before any result is allowed.
     */
    private boolean hasMore = true;

    /**
     * A cancelled handle counts as idle for canLoad.
     */
    private RequestHandle request;

    // ---------------- 能否开始加载 ----------------

    /**
     * rejectWhileLoading 为 true 时，已有请求进行中则拒绝；加载更多在没有下一页时也拒绝。
     */
    public boolean canLoad(int type, boolean rejectWhileLoading) {
        // With rejectWhileLoading false, a live request never blocks, so loads can overlap.
        if (rejectWhileLoading && request != null && !request.isCanceled()) {
            return false;
        }
        // Types 0 and 1, and any value other than 2, always pass here.
        return type != 2 || hasMore;
    }

    public boolean canRequest(int type, boolean rejectWhileLoading) {
        return canLoad(type, rejectWhileLoading);
    }

    public boolean tryStart(int type, boolean rejectWhileLoading) {
        return canLoad(type, rejectWhileLoading);
    }

    public boolean tryLoad(int type, boolean rejectWhileLoading) {
        return canLoad(type, rejectWhileLoading);
    }

    public boolean beginLoad(int type, boolean rejectWhileLoading) {
        return canLoad(type, rejectWhileLoading);
    }

    public boolean startLoad(int type, boolean rejectWhileLoading) {
        return canLoad(type, rejectWhileLoading);
    }

    public boolean startPage(int type, boolean rejectWhileLoading) {
        return canLoad(type, rejectWhileLoading);
    }

    // ---------------- 进行中的请求 ----------------

    public RequestHandle getRequest() {
        return request;
    }

    public void setRequest(RequestHandle request) {
        // Replaces the stored handle without cancelling the previous one.
        this.request = request;
    }

    public void attachRequest(RequestHandle request) {
        this.request = request;
    }

    public void load(RequestHandle request) {
        this.request = request;
    }

    public void request(RequestHandle request) {
        this.request = request;
    }

    public void trackRequest(RequestHandle request) {
        this.request = request;
    }

    public void addDisposable(RequestHandle request) {
        this.request = request;
    }

    /**
     * 请求结束（成功或失败都要调），之后才能开始下一次加载。
     */
    public void finishLoad() {
        // If this is never called, a live handle keeps canLoad returning false whenever
        // rejectWhileLoading is true.
        request = null;
    }

    public void finish() {
        finishLoad();
    }

    public void complete() {
        finishLoad();
    }

    public void completeLoad() {
        finishLoad();
    }

    public void finishLoading() {
        finishLoad();
    }

    public void endLoad() {
        finishLoad();
    }

    // ---------------- 记录一页结果 ----------------

    /**
     * 记下加载到的页；不满一页（或 null）说明没有下一页了。
     */
    public void update(List<?> list, int page) {
        currentPage = page;
        // Example: 20 items on page 3 sets hasMore to true, while 12 items or null sets it to
        // false; the page is stored as given either way.
        hasMore = list != null && list.size() >= PAGE_SIZE;
    }

    public void setData(List<?> list, int page) {
        update(list, page);
    }

    public void setList(List<?> list, int page) {
        update(list, page);
    }

    public void setItems(List<?> list, int page) {
        update(list, page);
    }

    public void setPage(List<?> list, int page) {
        update(list, page);
    }

    public void addPage(List<?> list, int page) {
        update(list, page);
    }

    public void updateData(List<?> list, int page) {
        update(list, page);
    }

    public void updatePage(List<?> list, int page) {
        update(list, page);
    }

    public void updateList(List<?> list, int page) {
        update(list, page);
    }

    // ---------------- 当前页 ----------------

    /**
     * 最近一次加载到的页，下一页为它加 1。
     */
    public int getCurrentPage() {
        // Returns 0 until update has run.
        return currentPage;
    }

    public int currentPage() {
        return currentPage;
    }

    public int getPage() {
        return currentPage;
    }

    public int getPageIndex() {
        return currentPage;
    }

    public int currentIndex() {
        return currentPage;
    }

    // ---------------- 是否还有下一页 ----------------

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 已加载到最后一页。
     */
    public boolean isEnd() {
        // Just the negation of hasMore, so it is false before any update.
        return !hasMore;
    }

    public boolean isCompleted() {
        return !hasMore;
    }
}
