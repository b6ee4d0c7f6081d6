/*
 * Keeps references to two R.styleable arrays in static fields; both classes have private
 * constructors, so only those fields are ever used.
 */
package resources;

import com.calrovik.islangpost.R;

/**
 * 自定义控件的属性数组，即 R.styleable 中的同名数组（下标顺序见 res/values/attrs.xml）
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class styleable {
        public static final int[] DashView = R.styleable.DashView;
        public static final int[] MaxHeightFrameLayout = R.styleable.MaxHeightFrameLayout;

        private styleable() {
        }
    }
}
