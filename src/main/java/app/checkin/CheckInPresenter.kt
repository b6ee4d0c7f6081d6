/*
 * Runs the daily check-in and keeps a per-year cache of checked days for a check-in screen.
 * checkToday sends the check-in once, sets checkedToday on success, and marks today in the cached
 * year through loadMonth. loadMonth returns a year's month lists from monthCache once they are
 * fetched. Otherwise it starts at most one fetch per year, reports completion through
 * onCheckListLoaded, and also works out checkedToday from the fetched list. The request field and
 * each MonthCache.request hold the pending call so repeated calls send nothing new, and both
 * callbacks clear them so a later call can retry.
 */
package app.checkin

import android.util.SparseArray
import app.account.DataController
import app.api.ApiCallback
import app.api.PostApi
import app.api.RequestHandle
import app.mvp.BasePresenter
import com.calrovik.islangpost.data.bean.wrapper.CheckDayWrapper
import com.calrovik.islangpost.data.bean.wrapper.CheckListWrapper
import java.util.Calendar
import java.util.GregorianCalendar

class CheckInPresenter : BasePresenter<CheckInView>() {
    var request: RequestHandle? = null
    var checkedToday: Boolean = false
    val monthCache: SparseArray<MonthCache> = SparseArray<MonthCache>()
    val calendar: GregorianCalendar = GregorianCalendar()

    fun checkToday() {
        // Skips when a check-in call is pending or today is already known to be checked, so taps
        // during a request send nothing.
        if (request == null && !checkedToday) {
            if (view != null) {
                view!!.showLoading(true)
            }
            request = PostApi.getCheckDays(lifecycleProvider, object : ApiCallback<CheckDayWrapper>() {
                override fun onError(
                    throwable: Throwable?,
                    code: Int,
                    msg: String
                ) {
                    if (view != null) {
                        view!!.showLoading(false)
                        view!!.onAlreadyChecked(code, msg)
                    }
                    request = null
                }

                override fun onSuccess(code: Int, msg: String, data: CheckDayWrapper) {
                    DataController.updateIntegralTotal(data.check.integralTotal)
                    val continueCheckTotal: Int = data.check.continueCheckTotal
                    checkedToday = true
                    val year: Int = calendar.get(Calendar.YEAR)
                    val month: Int = calendar.get(Calendar.MONTH)
                    val dayOfMonth: Int = calendar.get(Calendar.DAY_OF_MONTH)
                    // Calendar.MONTH is zero-based, so in March month is 2 and index 2 of the year
                    // list is updated. If the year is not cached yet, loadMonth starts a fetch and
                    // returns null, and today is not added here.
                    val months: ArrayList<ArrayList<Int>>? = loadMonth(year)
                    if (months != null) {
                        val days: ArrayList<Int>? = months.get(month)
                        if (days != null && !days.contains(dayOfMonth)) {
                            days.add(dayOfMonth)
                        }
                    }
                    if (view != null) {
                        view!!.showLoading(false)
                        view!!.onCheckSucceeded(code, msg, continueCheckTotal)
                    }
                    request = null
                }
            })
        }
    }

    /**
     * Returns the cached months for a year only once loaded; otherwise starts a load if none is
     * pending and returns null, and the caller learns of the result through onCheckListLoaded.
     */
    fun loadMonth(year: Int): ArrayList<ArrayList<Int>>? {
        // An entry that is neither loaded nor pending is one whose earlier fetch failed, so it
        // falls through and is replaced by a fresh request.
        val cache: MonthCache? = monthCache.get(year)
        if (cache != null) {
            if (cache.loaded) {
                return cache.days
            } else if (cache.request != null) {
                return null
            }
        }

        val request: RequestHandle? = PostApi.getCheckList(
            lifecycleProvider,
            year,
            object : ApiCallback<CheckListWrapper>() {
                override fun onError(
                    throwable: Throwable?,
                    code: Int,
                    msg: String
                ) {
                    if (view != null) {
                        view!!.onCheckError(code, msg)
                    }
                    monthCache.get(year).request = null
                }

                override fun onSuccess(code: Int, msg: String, data: CheckListWrapper) {
                    // checkedToday is only worked out when the list is for the current year and
                    // covers the current month. For example, in March the list needs more than two
                    // entries.
                    if (!checkedToday) {
                        val month: Int = calendar.get(Calendar.MONTH)
                        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
                        if (calendar.get(Calendar.YEAR) == year && data.list.size > month) {
                            val days: ArrayList<Int> = data.list.get(month)
                            checkedToday = days.contains(day)
                        }
                    }
                    val cache: MonthCache = monthCache.get(year)
                    cache.days = data.list
                    cache.loaded = true
                    cache.request = null
                    if (view != null) {
                        view!!.onCheckListLoaded(code, msg, year)
                    }
                }
            })
        // The entry is stored after the call is issued, and both callbacks read it back with
        // monthCache.get(year).
        val entry: MonthCache = MonthCache()
        entry.request = request
        monthCache.put(year, entry)
        return null
    }

    class MonthCache {
        var days: ArrayList<ArrayList<Int>>? = null
        var request: RequestHandle? = null
        var loaded: Boolean = false
    }
}
