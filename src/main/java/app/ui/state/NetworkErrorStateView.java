/*
 * Placeholder view shown when the network is unavailable. Its Builder inflates the network-error
 * layout and may supply a top icon, a title and a reload label. The constructor copies these onto
 * tvNetworkError and reloadView once the base class has inflated the layout. The reload child is
 * made clickable only when a caller such as StateViewFactory registers it with addChildId.
 */
package app.ui.state;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrovik.islangpost.R;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class NetworkErrorStateView extends StateView {

    public NetworkErrorStateView(Builder builder) {
        super(builder);
        initViews(builder);
    }

    /**
     * Needs the inflated layout from super(builder). Unset fields (icon 0, null or empty text) are
     * skipped, so the layout's defaults remain.
     */
    private void initViews(Builder builder) {
        TextView tvNetworkError = findViewById(R.id.tvNetworkError);

        // Places the drawable above the text; passing 0 for the other three slots leaves them
        // empty.
        if (Builder.getIconRes(builder) != 0) {
            tvNetworkError.setCompoundDrawablesWithIntrinsicBounds(0, Builder.getIconRes(builder), 0, 0);
        }

        if (!TextUtils.isEmpty(Builder.getTitle(builder))) {
            tvNetworkError.setText(Builder.getTitle(builder));
        }

        // reloadView is fetched only when there is text to put on it.
        if (!TextUtils.isEmpty(Builder.getReloadText(builder))) {
            TextView reloadView = findViewById(R.id.reloadView);
            reloadView.setText(Builder.getReloadText(builder));
        }

    }

    public static class Builder extends StateView.Builder {

        private int iconRes;

        private CharSequence title;

        private CharSequence reloadText;

        /**
         * Public as well as reachable through create; both pass the network-error layout to the
         * base Builder.
         */
        public Builder(Context context) {
            super(context, R.layout.view_load_state_end_network_error);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /**
         * @return NetworkErrorStateView
         */
        @Override
        public NetworkErrorStateView build() {
            return new NetworkErrorStateView(this);
        }

        /**
         * Its declared return type is the base Builder, so chaining after it reaches only
         * StateView.Builder methods.
         */
        public StateView.Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Looks up the string now through the context. A later setReloadText replaces it, and the
         * reverse also holds.
         */
        public StateView.Builder setReloadTextRes(@StringRes int stringRes) {
            this.reloadText = this.getResources().getString(stringRes);
            return this;
        }

        public StateView.Builder setReloadText(CharSequence text) {
            this.reloadText = text;
            return this;
        }

        public StateView.Builder setTitleRes(@StringRes int stringRes) {
            this.title = this.getResources().getString(stringRes);
            return this;
        }

        public StateView.Builder setTitle(CharSequence text) {
            this.title = text;
            return this;
        }

        public static int getIconRes(Builder builder) {
            return builder.iconRes;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        /**
         * Returns null when no reload text was set, which initViews treats as no change.
         */
        public static CharSequence getReloadText(Builder builder) {
            return builder.reloadText;
        }
    }

}
