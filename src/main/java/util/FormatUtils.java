/*
 * Helpers for Java callers over AvatarLoader's Kotlin object, reached through INSTANCE.
 */
package util;

import android.widget.ImageView;

import com.calrovik.islangpost.data.bean.Provider;

import java.text.SimpleDateFormat;

import app.util2.AvatarLoader;

/**
 * 树洞卡片上的头像、日期与最后一条评论的文字
 */
public final class FormatUtils {

    public static final SimpleDateFormat DATE_FORMAT = AvatarLoader.INSTANCE.getDateFormat();

    private FormatUtils() {
    }

    public static void loadAvatar(ImageView iv, Provider provider, int anonymity) {
        AvatarLoader.INSTANCE.loadAvatar(iv, provider, anonymity);
    }

    /**
     * 例如 "小明 3分钟前评论"
     */
    public static String formatCommentInfo(String name, long time) {
        // Joins name, a space, formatTime's text and the comment suffix; a null name comes out as
        // the text null.
        return name + " " + AvatarLoader.INSTANCE.formatTime(time) + "评论";
    }
}
