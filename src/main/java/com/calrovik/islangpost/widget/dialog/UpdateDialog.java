/*
 * Shows a non-cancellable update prompt whose HTML notes scroll once they are taller than 200dp.
 * Builder collects the notes, the url, the force level and the target mode, and create wires up
 * the buttons. "Update now" opens the device maker's app store, or the browser as a fallback. "Not
 * now" appears only for non-forced updates; it dismisses the dialog and posts an UpdateEvent on
 * the default EventBus. Manufacturer checks compare Build.MANUFACTURER without regard to case.
 */
package com.calrovik.islangpost.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import util.AppContext;
import app.util2.DensityUtils;
import com.calrovik.islangpost.R;
import com.calrovik.islangpost.data.bean.UpdateVersion;
import com.calrovik.islangpost.widget.dialog.base.BaseDialog;
import event.UpdateEvent;

public class UpdateDialog extends BaseDialog {

	/**
	 * Package names of store apps; openMarket passes one to Intent.setPackage to send the details
	 * link to that store.
	 */
	private static String XIAOMI_MARKET = "com.xiaomi.market";
	private static String HUAWEI_MARKET = "com.huawei.appmarket";
	private static String OPPO_MARKET = "com.oppo.market";
	private static String VIVO_MARKET = "com.bbk.appstore";
	private static String MEIZU_MARKET = "com.meizu.mstore";
	private static String SMARTISAN_MARKET = "com.smartisanos.appstore";

	public UpdateDialog(Context context, Builder builder) {
		super(context, builder);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	/**
	 * 通过手机品牌返回其对应的应用市场包名
	 */
	public static String getMarketPackage() {
		return findMarketPackage();
	}

	/**
	 * 通过手机品牌返回其对应的应用市场编号
	 * 默认为1
	 */
	public static int getManufacturerMarketCode() {
		// Maps known manufacturers to 2 through 6; any other brand, smartisan included, returns 1.
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.equalsIgnoreCase("huawei")) {
			return 2;
		}else if (manufacturer.equalsIgnoreCase("xiaomi")) {
			return 3;
		}else if (manufacturer.equalsIgnoreCase("meizu")) {
			return 4;
		}else if (manufacturer.equalsIgnoreCase("oppo")) {
			return 5;
		}else if (manufacturer.equalsIgnoreCase("vivo")) {
			return 6;
		}
		return 1;
	}

	/**
	 * 通过手机品牌返回其对应的应用市场包名
	 */
	private static String findMarketPackage() {
		// Unknown manufacturers get an empty string, which onUpdateClicked takes as the signal to
		// use the browser.
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.equalsIgnoreCase("xiaomi")) {
			return XIAOMI_MARKET;
		}

		if (manufacturer.equalsIgnoreCase("huawei")) {
			return HUAWEI_MARKET;
		}

		if (manufacturer.equalsIgnoreCase("vivo")) {
			return VIVO_MARKET;
		}

		if (manufacturer.equalsIgnoreCase("oppo")) {
			return OPPO_MARKET;
		}

		if (manufacturer.equalsIgnoreCase("meizu")) {
			return MEIZU_MARKET;
		}

		if (manufacturer.equalsIgnoreCase("smartisan")) {
			return SMARTISAN_MARKET;
		}
		return "";
	}

	@Override
	public View createCustomView(View view) {
		LinearLayout container = (LinearLayout) this.inflater.inflate(R.layout.dialog_box_update, null, false);
		final TextView contentView = container.findViewById(R.id.tvUpdateContent);
		final ScrollView scrollView = container.findViewById(R.id.scrollView);

		// The builder's content is parsed as HTML, so markup in it is rendered rather than shown
		// as text.
		contentView.setText(Html.fromHtml(Builder.getContent((Builder) this.builder)));
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// After the first layout, content taller than 200dp caps the scroll view at 200dp;
				// for example, 350dp of notes shows 200dp and scrolls. The listener then removes
				// itself, so this runs only once.
				if (DensityUtils.px2dp(getContext(), contentView.getHeight()) > 200) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
					layoutParams.height = DensityUtils.dp2px(getContext(), 200.0F);
					scrollView.setLayoutParams(layoutParams);
				}
				contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		return container;
	}

	@Override
	public DialogInterface getDialogInterface() {
		return this;
	}

	@Override
	public void show() {
		// Repeats the constructor's settings after the base show, so neither the back key nor an
		// outside touch closes the dialog.
		super.show();
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public static class Builder extends BaseDialog.Builder {

		private String url;

		private String content;

		/**
		 * Compared with UpdateVersion.FORCE_UPDATE: at that level no "not now" button is added and
		 * the update click leaves the dialog open.
		 */
		private int forceUpdateLevel;

		/**
		 * A value of 1 sends the update click to the browser even when a store package is known.
		 */
		private int targetMode;

		public Builder(Context context) {
			super(context);
		}

		public static String getContent(Builder builder) {
			return builder.content;
		}

		// 打开浏览器
		private void openBrowser() {
			// With no url set, nothing opens; openMarket also lands here as its fallback.
			if (TextUtils.isEmpty(url))
				return;

			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			getContext().startActivity(intent);
		}

		// 关闭对话框并发送事件
		private static void dismissAndNotify(DialogInterface dialog, int which) {
			// Only the "not now" button reaches this; dismissing through "update now" posts no
			// event.
			dialog.dismiss();
			org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateEvent());
		}

		// 点击立即更新
		private void onUpdateClicked(DialogInterface dialog, int which) {
			String marketPackage = getMarketPackage();
			// Example: on a xiaomi phone with targetMode 0 the store route is taken; with
			// targetMode 1, or on a brand with no known store, the url opens in the browser.
			if (targetMode == 1 || TextUtils.isEmpty(marketPackage)) {
				openBrowser();
			} else {
				openMarket(marketPackage);
			}

			// At FORCE_UPDATE the dialog stays open after the click and there is no cancel
			// button, so the update cannot be skipped.
			if (forceUpdateLevel == UpdateVersion.FORCE_UPDATE) {
				return;
			}
			dialog.dismiss();
		}

		public UpdateDialog create() {
			// The negative button is added only for non-forced updates; the positive button is
			// always set.
			if (forceUpdateLevel != UpdateVersion.FORCE_UPDATE) { // 不执行强制升级
				setNegativeText("暂不更新");
				setNegativeListener((dialog, which) -> dismissAndNotify(dialog, which));
			}
			setPositiveText("立即更新");
			setPositiveListener((dialog, which) -> onUpdateClicked(dialog, which));
			return new UpdateDialog(getContext(), this);
		}

		public void openMarket(String packageString) {
			try {
				// The details link names this app's own package; packageString only picks which
				// store app handles it.
				Uri uri = Uri.parse("market://details?id=" + AppContext.getApplication().getApplicationInfo().packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (!TextUtils.isEmpty(packageString)) {
					intent.setPackage(packageString);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// If no installed app can handle the link, the url opens in the browser instead;
				// any exception is only printed.
				if (intent.resolveActivity(getContext().getPackageManager()) != null) {
					getContext().startActivity(intent);
				} else {
					openBrowser();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		public Builder setTargetMode(int targetMode) {
			this.targetMode = targetMode;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setForceUpdateLevel(int forceUpdateLevel) {
			this.forceUpdateLevel = forceUpdateLevel;
			return this;
		}
	}
}
