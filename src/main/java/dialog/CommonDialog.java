package dialog;

import android.content.Context;

import com.calrovik.islangpost.widget.dialog.base.BaseDialog2;

/**
 * 提示对话框，即 BaseDialog2
 */
public final class CommonDialog {

    private CommonDialog() {
    }

    public static class Builder extends BaseDialog2.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
