/*
 * Shows a daily check-in screen: a horizontally paged calendar of months with checked days marked,
 * the user's points total, and a button that checks in for today. The pager holds 200 pages with
 * the current month at position 100. calendarForPosition turns any page index into the first day
 * of that month, for both the title and each page. Opening the screen calls presenter.checkToday
 * at once. The presenter answers through the CheckInView callbacks, which update the streak text
 * and points and rebind every calendar page.
 */
package com.calrovik.islangpost.ui.check

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.account.DataController
import app.checkin.CheckInPresenter
import app.checkin.CheckInView
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.integral.IntegralActivity
import com.calrovik.islangpost.widget.view.CalendarCheckView
import java.util.Calendar
import java.util.GregorianCalendar

class CheckActivity : BaseActivity<CheckInView, CheckInPresenter>(),
    CheckInView {
    private var calendarPager: ViewPager2? = null
    private var monthTitleView: TextView? = null
    private var integralView: TextView? = null
    private var continueButton: TextView? = null

    /**
     * One listener serves all clicks and picks its action by view id. The previous and next arrows
     * move the pager by one page.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.ivLastMonth -> {
                calendarPager?.let { it.currentItem = it.currentItem - 1 }
            }
            R.id.ivLastNext -> {
                calendarPager?.let { it.currentItem = it.currentItem + 1 }
            }
            R.id.tvContinueCheck -> {
                // Once today's check-in is done, a tap only shows a toast and does not ask the
                // presenter again.
                if (presenter?.checkedToday == true) {
                    ToastUtils.showToastOnView(v, "今天已经签到过了~")
                } else {
                    presenter?.checkToday()
                }
            }
            R.id.tvIntegral -> {
                IntegralActivity.start(this)
            }
        }
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    /**
     * After a successful check-in, the points are read again from DataController and all pages are
     * rebound so today's mark appears.
     */
    override fun onCheckSucceeded(errorCode: Int, errorMsg: String, checkedCount: Int) {
        ToastUtils.showToast(this, errorMsg)
        continueButton?.text = "您已经连续签到  $checkedCount  天"
        integralView?.text = (DataController.getUser()?.integralTotal ?: 0).toString()
        calendarPager?.adapter?.notifyDataSetChanged()
    }

    /**
     * Only the button text changes here; the points and the calendar are left as they are.
     */
    override fun onAlreadyChecked(errorCode: Int, errorMsg: String) {
        ToastUtils.showToast(this, errorMsg)
        continueButton?.text = "今天已签到"
    }

    override fun onCheckError(errorCode: Int, errorMsg: String) {
    }

    override fun onCheckListLoaded(errorCode: Int, errorMsg: String, checkedCount: Int) {
        calendarPager?.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs after super.onCreate, so this color replaces the one BaseActivity set.
        getSystemBar()?.setStatusBarColor(Color.parseColor("#0B78BD"))
        initView()
        refreshPage()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(clickListener)
        continueButton = findViewById(R.id.tvContinueCheck)
        continueButton?.setOnClickListener(clickListener)
        integralView = findViewById(R.id.tvIntegral)
        // Assigning flags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is turned back on in the next line.
        integralView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        integralView?.paint?.isAntiAlias = true
        integralView?.setOnClickListener(clickListener)
        monthTitleView = findViewById(R.id.tvMonthDay)
        findViewById<ImageView>(R.id.ivLastMonth).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivLastNext).setOnClickListener(clickListener)
        calendarPager = findViewById(R.id.viewPager2)
        calendarPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateMonthTitle(position)
            }
        })
        // Keeps one page on each side of the visible month laid out.
        calendarPager?.offscreenPageLimit = 1
        //当前月份位于中间位置
        calendarPager?.adapter = CalendarAdapter(this, initialPosition * 2)
        // Passing false jumps to the page without animation.
        calendarPager?.setCurrentItem(initialPosition, false)
    }

    /**
     * Calendar.MONTH is 0-based, so 1 is added for display. For example, position 101 shows next
     * month's title.
     */
    private fun updateMonthTitle(position: Int) {
        val cale = calendarForPosition(position)
        val year = cale.get(Calendar.YEAR)
        val month = cale.get(Calendar.MONTH)
        monthTitleView?.text = "${year}年${month + 1}月"
    }

    private fun refreshPage() {
        integralView?.text = (DataController.getUser()?.integralTotal ?: 0).toString()
        // The title is set directly for the starting page rather than waiting for onPageSelected.
        updateMonthTitle(calendarPager?.currentItem!!)
        // Opening the screen asks the presenter to check in for today straight away.
        presenter?.checkToday()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_check
    }

    /**
     * Each page is one month. Binding rebuilds that month's checked days from the presenter, so
     * notifyDataSetChanged is enough to refresh every page.
     */
    class CalendarAdapter(
        val activity: CheckActivity,
        val size: Int,
    ) : RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder>() {

        override fun getItemCount(): Int {
            return size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
            return CalendarViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_calendar_check, parent, false)
            )
        }

        override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
            val cale = calendarForPosition(position)
            val year = cale.get(Calendar.YEAR)
            val month = cale.get(Calendar.MONTH)
            val days = activity.buildCheckedDays(year, month)
            holder.itemView.findViewById<CalendarCheckView>(R.id.checkMonthView)
                .setMonth(cale, days)
        }

        inner class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Returns the checked day numbers of one month as a set, with each key mapped to itself. The
     * days come from presenter.loadMonth(year), indexed by the 0-based month. A missing presenter,
     * year or month gives an empty array.
     */
    private fun buildCheckedDays(year: Int, month: Int): SparseIntArray {
        val checkedMonth = presenter?.loadMonth(year)?.get(month)
        val days = SparseIntArray()
        checkedMonth?.forEach {
            days.put(it, it)
        }
        return days
    }

    companion object {
        /**
         * Page index of the current month. The adapter is sized at twice this value.
         */
        private val initialPosition = 100

        /**
         * Moves today's date to day 1, then adds position minus 100 months. For example, position
         * 98 gives the first day of the month two months before the current one.
         */
        private fun calendarForPosition(position: Int): GregorianCalendar {
            val start = position - initialPosition
            val calendar = GregorianCalendar()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MONTH, start)
            return calendar
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, CheckActivity::class.java))
        }
    }
}
