/*
 * Shows one store order that arrives in the launching intent. start packs an Order as a parcelable
 * extra, and onCreate reads it back through getOrderFromIntent, closing the screen at once if it
 * is absent. bindOrder then fills the header text fields and rebuilds the llGoods list: one row
 * for a single goods item, and one row for each sub-item of a package. A payWay of 2 switches
 * every price to its integral amount; any other payWay shows money.
 */
package com.calrovik.islangpost.ui.store.order.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.DataController
import app.startup.ImageOptions
import app.util2.AvatarLoader
import app.util2.GlideCacheUtil
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.data.bean.GoodsPackage
import com.calrovik.islangpost.data.bean.Order
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.photo.PhotoActivity
import orderdetail.OrderDetailPresenter
import orderdetail.OrderDetailView
import java.util.Date

class OrderDetailActivity : BaseActivity<OrderDetailView, OrderDetailPresenter>(),
    OrderDetailView {
    /**
     * Set once in onCreate from the intent; bindOrder reads it only after onCreate has checked it
     * for null.
     */
    private var order: Order? = null

    override fun getLayoutId(): Int =
        R.layout.activity_order_goods_detail

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.order = getOrderFromIntent(this@OrderDetailActivity)
        // With no order there is nothing to show, so the screen closes, and the return keeps
        // initView and bindOrder from running.
        if (this.order == null) {
            finish()
            return
        }
        initView()
        bindOrder()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    private fun bindOrder() {
        var inflate: View
        // A local copy lets the compiler smart-cast the order, and bindOrder does nothing if the
        // field is null.
        val order = this.order ?: return

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val tvPrice = findViewById<TextView>(R.id.tvGoodsPrice)
        val tvContent = findViewById<TextView>(R.id.tvGoodsPackageContent)
        val llGoods = findViewById<LinearLayout>(R.id.llGoods)
        // Clearing first means a repeated bind rebuilds the rows instead of appending to the ones
        // already there.
        llGoods.removeAllViews()

        // The purchase time is written into tvBuyTime2 further down, so this view stays hidden.
        findViewById<TextView>(R.id.tvBuyTime).visibility = View.GONE

        val tvCount = findViewById<TextView>(R.id.tvBuyCount)
        val tvAmount = findViewById<TextView>(R.id.tvPayAmount)
        tvCount.text = order.buyCount.toString()
        // payWay 2 is integral exchange, matching the payment label below. For example,
        // payIntegral 500 shows "500积分", while another payWay with payAmount 12.5 shows "￥12.5".
        if (order.payWay == 2) {
            tvAmount.text = "${order.payIntegral}积分"
        } else {
            tvAmount.text = "￥${order.payAmount}"
        }

        // Goods and goodsPackage are checked independently. If an order carries both, the package
        // block runs second and overwrites the title, content and price, and llGoods holds the
        // goods row followed by the package rows.
        val goods = order.goods
        if (goods != null) {
            tvTitle.text = goods.title
            // A single goods item has no package content line, so that view is hidden here and
            // shown again only for packages.
            tvContent.visibility = View.GONE
            if (order.payWay == 2) {
                tvPrice.text = "单价：${goods.exchangeIntegral}积分"
            } else {
                tvPrice.text = "单价：￥${goods.exchangeMoney}"
            }
            // A goods row uses the num2 layout, while package sub-items use the num layout. Rows
            // are inflated with no parent, and their layout params are supplied on addView.
            inflate = LayoutInflater.from(llGoods.context).inflate(R.layout.view_item_store_goods_num2, null)
            val ivGoods = inflate.findViewById<ImageView>(R.id.ivImgChild)
            // Stamp goods load with the stamp rounded options; any other type uses the paper ones.
            val imgOptions = if (goods.goodsType == Goods.GOODS_TYPE_STAMP) {
                ImageOptions.stampRoundedOptions
            } else {
                ImageOptions.paperRoundedOptions
            }
            GlideCacheUtil.loadImage(inflate.getContext(), goods.img?.url, ivGoods, imgOptions)
            // Tapping the image opens it in PhotoActivity. With no image URL the tap does nothing.
            ivGoods.setOnClickListener { view ->
                val url = goods.img?.url ?: return@setOnClickListener
                PhotoActivity.start(this@OrderDetailActivity, view, url)
            }
            inflate.findViewById<TextView>(R.id.tvChildTitle).text = goods.title
            val tvChildPrice = inflate.findViewById<TextView>(R.id.tvOriginalMoneyChild)
            // The original price is shown struck through; OR keeps the other paint flags.
            tvChildPrice.setPaintFlags(tvChildPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            tvChildPrice.text = "¥${goods.originalMoney}"
            inflate.findViewById<TextView>(R.id.tvNumChild).text = "x${goods.goodsCount}"
            llGoods.addView(inflate, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        val goodsPackage: GoodsPackage? = order.goodsPackage
        if (goodsPackage != null) {
            tvTitle.text = goodsPackage.title
            tvContent.text = goodsPackage.content
            tvContent.visibility = View.VISIBLE
            if (order.payWay == 2) {
                tvPrice.text = "单价：${goodsPackage.exchangeIntegral}积分"
            } else {
                tvPrice.text = "单价：￥${goodsPackage.exchangeMoney}"
            }
            val subs = goodsPackage.goodsSubs
            if (subs != null) {
                // The index is kept only so the first row can be told apart from the rest.
                for ((i, sub) in subs.withIndex()) {
                    inflate = LayoutInflater.from(llGoods.context).inflate(R.layout.view_item_store_goods_num, null)
                    val ivGoods = inflate.findViewById<ImageView>(R.id.ivImgChild)
                    val imgOptions = if (sub.goodsType == Goods.GOODS_TYPE_STAMP) {
                        ImageOptions.stampRoundedOptions
                    } else {
                        ImageOptions.paperRoundedOptions
                    }
                    GlideCacheUtil.loadImage(inflate.getContext(), sub.img?.url, ivGoods, imgOptions)
                    ivGoods.setOnClickListener { view ->
                        val url = sub.img?.url ?: return@setOnClickListener
                        PhotoActivity.start(this@OrderDetailActivity, view, url)
                    }
                    inflate.findViewById<TextView>(R.id.tvChildTitle).text = sub.title
                    val tvChildPrice = inflate.findViewById<TextView>(R.id.tvOriginalMoneyChild)
                    tvChildPrice.setPaintFlags(tvChildPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                    tvChildPrice.text = "¥${sub.originalMoney}"
                    inflate.findViewById<TextView>(R.id.tvNumChild).text = "x${sub.goodsCount}"
                    val lp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Every row after the first gets a top margin of 30, which is in pixels
                    // because LayoutParams margins are in pixels. For example, three sub-items get
                    // margins of 0, 30 and 30.
                    if (i != 0) {
                        lp.topMargin = 30
                    }
                    llGoods.addView(inflate, lp)
                }
            }
        }

        val tvPayWay = findViewById<TextView>(R.id.tvPayWay)
        tvPayWay.setText(
            when (order.payWay) {
                0 -> "支付方式：支付宝"
                1 -> "支付方式：微信"
                2 -> "支付方式：积分兑换"
                else -> "支付方式：苹果内购"
            }
        )

        val tvReceiver = findViewById<TextView>(R.id.tvReceiver)
        val uid = DataController.getUid()
        val receiver = order.receiver
        // The buyer-is-self label appears only when a receiver exists and its uid equals the
        // logged-in uid from DataController; in every other case the receiver's pen name is shown.
        if (receiver != null && uid == receiver.uid) {
            tvReceiver.text = "为谁购买：本人"
        } else {
            tvReceiver.text = "为谁购买：${order.receiver?.penName}"
        }

        val tvBuyTime2 = findViewById<TextView>(R.id.tvBuyTime2)
        // buyTime is passed to Date(Long), so it is read as epoch milliseconds and formatted with
        // the shared AvatarLoader formatter.
        tvBuyTime2.text =
            "购买时间：${AvatarLoader.dateFormat.format(Date(order.buyTime))}"

        val tvOrderNum = findViewById<TextView>(R.id.tvOrderNum)
        tvOrderNum.text = "订单编号：${order.orderNum}"
    }

    /**
     * Groups the launch helper and the reader so both use the same ORDER_KEY extra.
     */
    companion object Navigator {
        private const val ORDER_KEY = "order"

        /**
         * Returns null when the intent, its extras or the "order" parcelable is missing; onCreate
         * treats that null as a reason to finish.
         */
        fun getOrderFromIntent(activity: Activity): Order? {
            val intent = activity.getIntent()
            var order: Order? = null
            if (intent != null) {
                val extras = intent.getExtras()
                if (extras != null) {
                    order = extras.getParcelable<Order>(ORDER_KEY)
                }
            }
            return order
        }

        /**
         * The order travels as a parcelable in a Bundle, so Order must stay Parcelable for this
         * extra to work.
         */
        fun start(context: Context, order: Order) {
            val bundle = Bundle()
            bundle.putParcelable(ORDER_KEY, order)
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
