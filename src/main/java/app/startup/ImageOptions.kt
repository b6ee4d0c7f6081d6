package app.startup

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calrovik.islangpost.R

object ImageOptions {

	const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

	const val QQ_APP_ID = "YOUR_QQ_APP_ID"

	/**
	 * Built once at class load and shared; every caller gets the same instance, with the 24 value
	 * passed to RoundedCorners for the rounded variants.
	 */
	@get:JvmName("stampRoundedOptionsValue") val stampRoundedOptions: RequestOptions = RequestOptions.placeholderOf(R.drawable.ic_stamp_def)
		.transform(MultiTransformation(CenterCrop(), RoundedCorners(24)))
		.dontAnimate()

	@get:JvmName("stampOptionsValue") val stampOptions: RequestOptions = RequestOptions.placeholderOf(R.drawable.ic_stamp_def)
		.dontAnimate()

	@get:JvmName("paperRoundedOptionsValue") val paperRoundedOptions: RequestOptions = RequestOptions.placeholderOf(R.drawable.ic_paper_def)
		.transform(MultiTransformation(CenterCrop(), RoundedCorners(24)))
		.dontAnimate()

	private val paperOptions = RequestOptions.placeholderOf(R.drawable.ic_paper_def)
		.dontAnimate()

	/**
	 * 信纸 圆角 配置请求
	 */
	fun getPaperRoundedOptions(): RequestOptions {
		return paperRoundedOptions
	}

	/**
	 * 信纸 配置请求
	 */
	fun getPaperOptions(): RequestOptions {
		return paperOptions
	}

	/**
	 * 邮票 圆角 配置请求
	 */
	fun getStampRoundedOptions(): RequestOptions {
		return stampRoundedOptions
	}

	/**
	 * 邮票 配置请求
	 */
	fun getStampOptions(): RequestOptions {
		return stampOptions
	}

	/**
	 * Declared here alongside the image options; no use of it appears in this object.
	 */
	const val DEFAULT_MODE = 1
}
