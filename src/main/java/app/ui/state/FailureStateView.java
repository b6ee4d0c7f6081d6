/*
 * Placeholder view for a failed load. Its Builder inflates the end-failure layout and collects an
 * optional top icon, title and reload label, which the constructor applies to tvFailure and
 * reloadView. Clickable children are not registered here; StateViewFactory adds reloadView through
 * addChildId so that setClickListeners on the base view can attach a retry handler.
 */
package app.ui.state;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrovik.islangpost.R;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class FailureStateView extends StateView {

    public FailureStateView(Builder builder) {
        super(builder);
        initViews(builder);
    }

    /**
     * Runs after the base constructor has inflated the layout. Each field is applied only when
     * set, so a zero icon or an empty or null text keeps what the layout defines.
     */
    private void initViews(Builder builder) {
        TextView tvFailure = findViewById(R.id.tvFailure);

        if (Builder.getIconRes(builder) != 0) {
            tvFailure.setCompoundDrawablesWithIntrinsicBounds(0, Builder.getIconRes(builder), 0, 0);
        }

        if (!TextUtils.isEmpty(Builder.getTitle(builder))) {
            tvFailure.setText(Builder.getTitle(builder));
        }

        // reloadView is looked up only when a label was given; otherwise its layout text stays
        // unchanged.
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
         * Public, unlike EmptyStateView's constructor, so callers may use either this or create.
         */
        public Builder(Context context) {
            super(context, R.layout.view_load_state_end_failure);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /**
         * @return FailureStateView
         */
        @Override
        public FailureStateView build() {
            return new FailureStateView(this);
        }

        /**
         * Returns the base Builder type, so in a chain, setTitle and the reload setters must be
         * called before this one.
         */
        public StateView.Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * The string is resolved immediately. Between this and setReloadText, whichever is called
         * last wins.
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
         * Static accessor read by initViews; null unless one of the reload setters was called.
         */
        public static CharSequence getReloadText(Builder builder) {
            return builder.reloadText;
        }

    }

}
