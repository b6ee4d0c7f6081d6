/*
 * Login state depends only on whether AccountManager holds a non-null token.
 */
package util;

import com.calrovik.islangpost.data.account.AccountManager;

/**
 * 是否已登录（本地存有令牌）
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static boolean checkLogin() {
        return AccountManager.INSTANCE.getToken() != null;
    }
}
