/*
 * Static shortcuts that build each state view with a top margin in pixels and the checkable flag.
 * Plain forms pass the flag as true and a margin of 0, WithRetry forms pass false with the given
 * margin, and With forms take both values; the empty kind has no WithRetry form. Failure and
 * network-error views also register reloadView as a clickable child. Empty and start views
 * register none, so setClickListeners does nothing on them.
 */
package app.ui.state;

import android.content.Context;

import com.calrovik.islangpost.R;

public class StateViewFactory {

    public static EmptyStateView createEmpty(Context context) {
        return createEmptyWith(context, true, 0);
    }

    public static EmptyStateView createEmptyWith(Context context, boolean enabled, int marginTop) {
        EmptyStateView.Builder builder = EmptyStateView.Builder.create(context);
        // marginTop is taken as pixels, because it goes to setMarginTop rather than
        // setMarginTopRes.
        builder.setMarginTop(marginTop);
        builder.setCheckable(enabled);
        return builder.build();
    }

    public static FailureStateView createFailure(Context context) {
        return createFailureWith(context, true, 0);
    }

    public static FailureStateView createFailureWithRetry(Context context, int marginTop) {
        // Passes false for the flag: createFailureWithRetry(ctx, 16) yields isActive() false and
        // getMarginTop() 16.
        return createFailureWith(context, false, marginTop);
    }

    public static FailureStateView createFailureWith(Context context, boolean enabled, int marginTop) {
        FailureStateView.Builder builder = FailureStateView.Builder.create(context);
        // Registering reloadView here is what lets setClickListeners reach the retry control.
        builder.addChildId(R.id.reloadView);
        builder.setMarginTop(marginTop);
        builder.setCheckable(enabled);
        return builder.build();
    }

    public static StartStateView createStart(Context context) {
        return createStartWith(context, true, 0);
    }

    /**
     * Same pattern as the failure variant: flag false, caller's margin in pixels.
     */
    public static StartStateView createStartWithRetry(Context context, int marginTop) {
        return createStartWith(context, false, marginTop);
    }

    public static StartStateView createStartWith(Context context, boolean enabled, int marginTop) {
        StartStateView.Builder builder = StartStateView.Builder.create(context);
        builder.setMarginTop(marginTop);
        builder.setCheckable(enabled);
        return builder.build();
    }

    public static NetworkErrorStateView createNetworkError(Context context) {
        return createNetworkErrorWith(context, true, 0);
    }

    public static NetworkErrorStateView createNetworkErrorWithRetry(Context context, int marginTop) {
        return createNetworkErrorWith(context, false, marginTop);
    }

    public static NetworkErrorStateView createNetworkErrorWith(Context context, boolean enabled, int marginTop) {
        NetworkErrorStateView.Builder builder = NetworkErrorStateView.Builder.create(context);
        // Without this id, the network-error view would collect no children and setClickListeners
        // would do nothing.
        builder.addChildId(R.id.reloadView);
        builder.setMarginTop(marginTop);
        builder.setCheckable(enabled);
        return builder.build();
    }

}
