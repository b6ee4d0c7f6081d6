/*
 * Placeholder view for the start of a load that only inflates the start layout through StateView.
 * Its Builder adds no fields, so the margin, the checkable flag and clickable children come from
 * the base Builder.
 */
package app.ui.state;

import android.content.Context;

import com.calrovik.islangpost.R;

public class StartStateView extends StateView {

    public StartStateView(Builder builder) {
        super(builder);
    }

    public static class Builder extends StateView.Builder {

        public Builder(Context context) {
            super(context, R.layout.view_load_state_start);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        @Override
        public StartStateView build() {
            return new StartStateView(this);
        }

    }

}
