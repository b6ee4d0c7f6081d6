package app.startup

import com.calrovik.islangpost.R
import i5.d_2
import z4.h_2
import z4.p_2

object ImageOptions {

	const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

	const val QQ_APP_ID = "YOUR_QQ_APP_ID"

	/**
	 * Built once at class load and shared; every caller gets the same instance, with the 24 value
	 * passed to p_2 for the rounded variants.
	 */
	private val stampRoundedOptions = d_2.t1(R.drawable.ic_stamp_def)
		.U0(r4.c_2(h_2(), p_2(24)))
		.y()

	private val stampOptions = d_2.t1(R.drawable.ic_stamp_def)
		.y()

	private val paperRoundedOptions = d_2.t1(R.drawable.ic_paper_def)
		.U0(r4.c_2(h_2(), p_2(24)))
		.y()

	private val paperOptions = d_2.t1(R.drawable.ic_paper_def)
		.y()

	/**
	 * 信纸 圆角 配置请求
	 */
	fun getPaperRoundedOptions(): d_2 {
		return paperRoundedOptions
	}

	/**
	 * 信纸 配置请求
	 */
	fun getPaperOptions(): d_2 {
		return paperOptions
	}

	/**
	 * 邮票 圆角 配置请求
	 */
	fun getStampRoundedOptions(): d_2 {
		return stampRoundedOptions
	}

	/**
	 * 邮票 配置请求
	 */
	fun getStampOptions(): d_2 {
		return stampOptions
	}

	/**
	 * Declared here alongside the image options; no use of it appears in this object.
	 */
	const val DEFAULT_MODE = 1
}
