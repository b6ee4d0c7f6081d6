/*
 * Base placeholder view for load states: a FrameLayout built from a Builder that holds a context,
 * a layout resource, a flag, a top margin and the ids of clickable children. The constructor
 * inflates the layout into itself, copies the flag and margin, and resolves each child id to a
 * view once, so setClickListeners can later attach one listener to all of them. Subclass
 * constructors call super(builder) first and only then read their own Builder fields against the
 * inflated views.
 */
package app.ui.state;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.util2.DensityUtils;
import androidx.annotation.LayoutRes;
import androidx.annotation.Dimension;

import java.util.ArrayList;

public class StateView extends FrameLayout {

    /**
     * Stays null when nothing was inflated or no child ids were added. It holds only the ids that
     * resolved to a view.
     */
    private ArrayList<View> childViews;

    /**
     * Copied from Builder.checkable and exposed through isActive.
     */
    private boolean enabled;

    private int marginTop;

    public StateView(Builder builder) {
        super(Builder.getContext(builder));

        // A layout id of 0 skips inflation, which leaves view null and childViews unset.
        View view = null;
        if (Builder.getLayoutId(builder) != 0) {
            // With attachToRoot true, the returned view is this FrameLayout, so the findViewById
            // calls below search the inflated children.
            view = LayoutInflater.from(getContext()).inflate(Builder.getLayoutId(builder), this, true);
        }

        this.enabled = Builder.isCheckable(builder);
        this.marginTop = Builder.getMarginTopValue(builder);

        if (view != null && Builder.getChildIds(builder) != null && Builder.getChildIds(builder).size() > 0) {
            final int SIZE = Builder.getChildIds(builder).size();
            this.childViews = new ArrayList<>(SIZE);
            for (int i = 0; i < SIZE; i++) {
                // Ids not found in the layout are dropped, so childViews can be shorter than
                // childIds. For example, two ids with only one present give a list of one. The raw
                // list element is unboxed to int by the cast.
                View child = view.findViewById((int) Builder.getChildIds(builder).get(i));
                if (child != null) {
                    this.childViews.add(child);
                }
            }
        }
    }

    /**
     * Does nothing when no children were collected. Calling it again replaces the listener on
     * every collected child.
     */
    public void setClickListeners(OnClickListener onClickListener) {
        if (this.childViews != null && this.childViews.size() > 0) {
            for (int i = 0; i < this.childViews.size(); i++) {
                this.childViews.get(i).setOnClickListener(onClickListener);
            }
        }
    }

    public boolean isActive() {
        return enabled;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public static class Builder {
        private int layoutId;
        private Context context;
        private boolean checkable;
        private ArrayList<Integer> childIds;
        private int marginTopValue;

        public Builder(Context context, @LayoutRes int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * An id of 0 is ignored and the list is created on first use. Duplicate ids are kept.
         */
        public Builder addChildId(int childId) {
            if (childId != 0) {
                if (this.childIds == null) {
                    this.childIds = new ArrayList<>();
                }
                this.childIds.add(childId);
            }
            return this;
        }

        /**
         * @return StateView
         */
        public StateView build() {
            return new StateView(this);
        }

        public Resources getResources() {
            return context.getResources();
        }

        /**
         * Value in raw pixels. setMarginTopRes writes the same field from dp, so whichever is
         * called last wins.
         */
        public Builder setMarginTop(int px) {
            marginTopValue = px;
            return this;
        }

        public Builder setMarginTopRes(@Dimension(unit = Dimension.DP) int dp) {
            // Converts dp to pixels through DensityUtils using the stored context.
            marginTopValue = DensityUtils.toPixels(context, dp);
            return this;
        }

        public Builder setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static boolean isCheckable(Builder builder) {
            return builder.checkable;
        }

        public static int getMarginTopValue(Builder builder) {
            return builder.marginTopValue;
        }

        /**
         * Returns a raw ArrayList, which is why the constructor casts each element back to int.
         */
        public static ArrayList getChildIds(Builder builder) {
            return builder.childIds;
        }

    }

}
