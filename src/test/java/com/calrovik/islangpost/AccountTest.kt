/*
 * Robolectric tests that drive the account screens end to end against the server reached through
 * AccountApi and PostApi, with server.captcha supplying verification codes. Each test opens
 * activities with open, which records their controllers so closeOpened can tear them down. next
 * idles the main looper in 100 ms steps inside waitUntil until a page starts another. Some helpers
 * act on views (type, click, pick), while others go straight to the server (serverLogin, me,
 * signInBare) to set up state or check what the screens saved.
 */
package com.calrovik.islangpost

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.account.DataController
import app.account.PersistenceAccountStore
import app.api.AccountApi
import app.api.PostApi
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelAreaPicker
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.account.AccountToken
import com.calrovik.islangpost.data.bean.AccessToken
import com.calrovik.islangpost.data.bean.Auth
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.ui.login.LoginActivity
import com.calrovik.islangpost.ui.login.close_account.CloseAccountActivity
import com.calrovik.islangpost.ui.login.interest_setting.InfoInterestActivity
import com.calrovik.islangpost.ui.login.phone_verify.PhoneVerifyActivity
import com.calrovik.islangpost.ui.login.pwd_reset.PwdResetActivity
import com.calrovik.islangpost.ui.login.register.RegisterActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.setting.personal.PersonalPortraitActivity
import com.calrovik.islangpost.ui.setting.personal.PersonalSettingActivity
import com.calrovik.islangpost.ui.splash.SplashActivity
import com.calrovik.islangpost.ui.web.WebActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import com.calrovik.islangpost.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import event.WechatCodeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.MmkvStore
import java.time.Duration

/**
 * 账号：启动页自动登录与分流、密码登录、微信登录绑定手机、注册、找回密码、注销账号、兴趣标签与个人资料。
 */
class AccountTest : AppTest() {

    /**
     * Controllers for every activity opened here; closeOpened walks this list and skips any
     * already destroyed.
     */
    private val opened = arrayListOf<ActivityController<*>>()

    /** 关掉本测试打开的页面，页面不再收到 EventBus 事件 */
    @After
    fun closeOpened() = opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * An explicit intent for the given activity class on the Robolectric application.
     */
    private fun intent(type: Class<*>) = Intent(RuntimeEnvironment.getApplication(), type)

    /**
     * Builds the activity, records its controller and runs setup, which takes it to the resumed
     * state before the instance is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = intent(type)): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** 让主线程跑并推进时钟，直到页面启动了下一个页面 */
    private fun next(activity: Activity): Intent {
        // Each pass moves the looper clock forward 100 ms, so delayed starts such as the splash
        // timer eventually fire.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).peekNextStartedActivity() != null
        }
        // The !! makes the test fail if no started intent comes back.
        return nextStarted(activity)!!
    }

    /**
     * Compares class names so any explicit intent can be checked; component!! fails on an implicit
     * one.
     */
    private fun assertOpens(type: Class<*>, intent: Intent) = assertEquals(type.name, intent.component!!.className)

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idles the main looper after the click, so posted work such as toasts and dialogs has run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 点开选择框并按确定 */
    private fun Activity.pick(id: Int, choose: (android.app.Dialog) -> Unit = {}) {
        click(id)
        // Acts on whichever dialog opened last; choose can set its wheels before tvConfirm is
        // clicked.
        ShadowDialog.getLatestDialog().also(choose).findViewById<View>(R.id.tvConfirm).performClick()
    }

    /**
     * Five interest labels; the profile tests click all five because fewer are rejected.
     */
    private val tags = listOf("摄影", "绘画", "手账", "烹饪", "养猫")

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Replies from the server arrive asynchronously, so toasts caused by requests are awaited
     * instead of read at once.
     */
    private fun awaitToast(text: String) = waitUntil { toast() == text }

    /**
     * Opens the splash screen with the launcher intent, as a cold start would.
     */
    private fun splash() = open(SplashActivity::class.java, launcherIntent())

    /** 用手机号和密码直接在服务端登录（失败抛 AssertionError） */
    private fun serverLogin(phone: String, pwd: String = PASSWORD) = await<Auth> { AccountApi.login(null, phone, pwd, "password", it) }

    /** 注册并登录一个没填资料的新用户（笔名为空），像登录那样保存凭证和用户 */
    private fun signInBare() {
        val auth = serverLogin(register())
        // Trades the auth code for an access token and stores it in AccountManager, which is where
        // LoginChecker and these tests read it.
        AccountManager.saveToken(AccountToken.fromAccessToken(await<AccessToken> { AccountApi.requestAccessToken(null, auth.authCode, it) }))
        // The expired-token test sets the same flag before opening the splash screen.
        MmkvStore.putBoolean("first_privacy", true)
        DataController.saveUser(me())
    }

    /**
     * The current user as the server reports it, used to check what the screens saved.
     */
    private fun me() = await<UserWrapper> { PostApi.getUserInfo(null, it) }.user

    /** 在手机验证页取验证码并确认 */
    private fun PhoneVerifyActivity.verify(phone: String, captcha: () -> String = { server.captcha(phone) }) {
        type(R.id.etAccount, phone)
        click(R.id.tvGetCaptcha)
        // Waits for the code-sent toast so the captcha exists on the server before it is read.
        awaitToast("已将验证码发送到手机号:$phone")
        // captcha defaults to the server's real code; tests pass a wrong one to check that it is
        // rejected.
        type(R.id.etCaptcha, captcha())
        click(R.id.tvConfirm)
    }

    /**
     * verify_type chooses which flow PhoneVerifyActivity runs, such as TYPE_FORGET_PWD or
     * TYPE_CLOSE_ACCOUNT.
     */
    private fun verifyIntent(type: Int) = intent(PhoneVerifyActivity::class.java).putExtra("verify_type", type)

    @Test
    fun splashRefreshesSavedTokenToMainTabsDeepLinkOrProfile() {
        // signIn leaves a saved token; the splash screen must replace it with a new access token
        // and then open the main tabs.
        signIn()
        val old = AccountManager.getToken()!!.accessToken
        assertOpens(MainTabActivity::class.java, next(splash()))
        assertNotEquals(old, AccountManager.getToken()!!.accessToken)

        // 深链接：先打开网页，回来后进主页
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("postcard://postcard.example?type=1&id=7")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Confirms the manifest routes this browsable view intent to SplashActivity before the
        // test opens it.
        assertEquals(SplashActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val splash = open(SplashActivity::class.java, link)
        val web = next(splash)
        assertOpens(WebActivity::class.java, web)
        // The type and id from the link's query are carried into the web page path.
        assertEquals("https://web.postcard.example/manage.html#/detail?type=1&id=7", web.getStringExtra(WebActivity.EXTRA_PATH))
        // Even a cancelled result from the web page lets the splash screen go on to the main tabs.
        shadowOf(splash).receiveResult(web, Activity.RESULT_CANCELED, null)
        assertOpens(MainTabActivity::class.java, next(splash))

        // 资料没填（笔名为空）的用户先去填写资料
        signInBare()
        // The same splash flow sends a user without a pen name to the profile form in
        // MODE_FROM_MAIN.
        val intent = next(splash())
        assertOpens(PersonalSettingActivity::class.java, intent)
        assertEquals(PersonalSettingActivity.MODE_FROM_MAIN, intent.getIntExtra("bundleAction", -1))
    }

    @Test
    fun splashWithExpiredOrRefusedTokenGoesToLogin() {
        MmkvStore.putBoolean("first_privacy", true)
        // The token built here counts as expired, so the splash screen must open LoginActivity.
        AccountManager.saveToken(AccountToken("a", "r", 0, System.currentTimeMillis() - 1))
        assertOpens(LoginActivity::class.java, next(splash()))
        closeOpened() // 关掉的启动页不再收到下面的退出登录事件

        // 服务端不认刷新凭证：账号被清掉，回到登录
        signIn()
        // The timestamp is still valid but the refresh value is one the server does not accept, so
        // the refresh itself is refused.
        AccountManager.saveToken(AccountToken("a", "unknown", 0, System.currentTimeMillis() + 60_000))
        val refused = splash()
        assertOpens(LoginActivity::class.java, next(refused))
        // Runs out the full splash duration to show that no second page starts after the refusal
        // has logged the user out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION_MS.toLong()))
        assertNull(nextStarted(refused))
        // Both the stored token and the cached user must be cleared.
        assertNull(AccountManager.getToken())
        assertNull(DataController.getUser())
    }

    @Test
    fun passwordLoginChecksFieldsThenOpensMainTabsAndIsRemembered() {
        val phone = signIn().phone!!
        // Clears local login state while the server account stays, so only the login form can
        // bring it back.
        AccountManager.clear()
        DataController.clear()
        val login = open(LoginActivity::class.java)
        // Each missing field gets its own toast, checked in this order: phone, password, then
        // agreement.
        login.click(R.id.tvLogin)
        assertEquals("请输入手机号码", toast())
        login.type(R.id.etAccount, phone)
        login.click(R.id.tvLogin)
        assertEquals("请输入密码", toast())
        login.type(R.id.etPwd, "wrong-pass")
        login.click(R.id.tvLogin)
        assertEquals("请阅读并同意《用户协议和隐私策略》", toast())
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.click(R.id.tvLogin)
        awaitToast("手机号或密码错误")
        // A wrong password must neither store a token nor remember the account.
        assertNull(AccountManager.getToken())
        assertTrue(PersistenceAccountStore.getAccounts().isEmpty())

        login.type(R.id.etPwd, PASSWORD)
        login.click(R.id.tvLogin)
        assertOpens(MainTabActivity::class.java, next(login))
        // A successful login is remembered: a new login screen opens with the phone, password and
        // agreement already filled in.
        val again = open(LoginActivity::class.java)
        assertEquals(phone, again.text(R.id.etAccount))
        assertEquals(PASSWORD, again.text(R.id.etPwd))
        assertTrue(again.findViewById<CheckBox>(R.id.checkbox).isChecked)
    }

    @Test
    fun wechatResponsePostsCode() {
        val codes = arrayListOf<String>()
        // An anonymous EventBus subscriber that collects the code of every WechatCodeEvent.
        val listener = object {
            @Subscribe
            fun onCode(event: WechatCodeEvent) = codes.add(event.code)
        }
        EventBus.getDefault().register(listener)
        val entry = open(WXEntryActivity::class.java)
        // The cancelled response posts nothing; only the ERR_OK response with a code reaches the
        // list.
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf("wx-code"), codes)
        // The entry activity finishes itself after handling the responses.
        assertTrue(entry.isFinishing)
    }

    @Test
    fun wechatWithoutPhoneBindsPhoneThenLogsIn() {
        val login = open(LoginActivity::class.java)
        // A fresh code on every run; reusing it later must lead to the same account.
        val code = "wx" + newPhone()
        EventBus.getDefault().post(WechatCodeEvent(code))
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        // An account with no phone opens phone verification for a result, with request code 504.
        val bind = shadowOf(login).nextStartedActivityForResult
        assertEquals(504, bind.requestCode)
        assertOpens(PhoneVerifyActivity::class.java, nextStarted(login)!!)

        val verify = open(PhoneVerifyActivity::class.java, bind.intent)
        val phone = newPhone()
        verify.verify(phone)
        waitUntil { verify.isFinishing }
        // Passes the verify screen's result code and intent back to login, which then goes on to
        // the profile form.
        shadowOf(login).receiveResult(bind.intent, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)
        assertOpens(PersonalSettingActivity::class.java, next(login))
        assertEquals(phone, DataController.getPhone())

        // 绑定后同一个微信用户直接登录到同一个账号
        closeOpened()
        // The earlier screens were closed first, so only the new login screen reacts to the next
        // posted code.
        AccountManager.clear()
        DataController.clear()
        val again = open(LoginActivity::class.java)
        EventBus.getDefault().post(WechatCodeEvent(code))
        // The same code with cleared local state goes straight to the same phone's account, with
        // no second bind.
        assertOpens(PersonalSettingActivity::class.java, next(again))
        assertEquals(phone, DataController.getPhone())
    }

    @Test
    fun registerWithCaptcha() {
        val reg = open(RegisterActivity::class.java)
        val phone = newPhone()
        reg.type(R.id.etAccount, phone)
        reg.click(R.id.tvGetCaptcha)
        awaitToast("已将验证码发送到手机号:$phone")
        // The wrong captcha is typed first, so the password mismatch is reported before any server
        // check.
        reg.type(R.id.etCaptcha, "x")
        reg.type(R.id.etPwd, PASSWORD)
        reg.type(R.id.etRepeatPwd, "other123")
        reg.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        reg.click(R.id.tvRegister)
        assertEquals("新密码与确认密码不一致", toast())
        reg.type(R.id.etRepeatPwd, PASSWORD)
        reg.click(R.id.tvRegister)
        // With matching passwords the wrong captcha now reaches the server and is refused.
        awaitToast("验证码错误或已过期")

        reg.type(R.id.etCaptcha, server.captcha(phone))
        reg.click(R.id.tvRegister)
        waitUntil { reg.isFinishing }
        // Shows that the registration took effect on the server with the chosen password.
        serverLogin(phone)
    }

    @Test
    fun forgotPasswordResetsRememberedPasswordOfThatPhone() {
        val phone = register()
        // Remembers a password login for this phone so the test can see the reset overwrite it.
        PersistenceAccountStore.addPasswordAccount(phone, PASSWORD, "password", "")
        val verify = open(PhoneVerifyActivity::class.java, verifyIntent(PhoneVerifyActivity.TYPE_FORGET_PWD))
        // The first attempt uses a wrong captcha; the real one is then typed into the same screen.
        verify.verify(phone) { "x" }
        awaitToast("验证码错误或已过期")
        verify.type(R.id.etCaptcha, server.captcha(phone))
        verify.click(R.id.tvConfirm)
        val intent = next(verify)
        assertOpens(PwdResetActivity::class.java, intent)

        val reset = open(PwdResetActivity::class.java, intent)
        reset.type(R.id.etPwd, "new-pass")
        reset.type(R.id.etRepeatPwd, "new-pass")
        reset.click(R.id.tvConfirm)
        waitUntil { reset.isFinishing }
        // The remembered entry for this phone now holds the new password, and the server accepts
        // it.
        assertEquals("new-pass", PersistenceAccountStore.getAccounts().single { it.account == phone }.pwd)
        serverLogin(phone, "new-pass")
    }

    @Test
    fun closeAccountThenLogoutToLogin() {
        val phone = signIn().phone!!
        PersistenceAccountStore.addPasswordAccount(phone, PASSWORD, "password", "")
        val verify = open(PhoneVerifyActivity::class.java, verifyIntent(PhoneVerifyActivity.TYPE_CLOSE_ACCOUNT))
        verify.verify(phone)
        // Verification leads to the close-account screen, which shows the verified phone.
        val close = open(CloseAccountActivity::class.java, next(verify))
        assertEquals(phone, close.text(R.id.tvAccount))

        close.click(R.id.tvConfirm)
        // Confirms in the dialog that tvConfirm opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        assertOpens(LoginActivity::class.java, next(close))
        assertNull(AccountManager.getToken())
        assertTrue(PersistenceAccountStore.getAccounts().isEmpty())
        // The closed account can no longer log in, so serverLogin must throw.
        assertThrows(AssertionError::class.java) { serverLogin(phone) }
    }

    @Test
    fun interestTagsChosenAndReturned() {
        // Starts with one tag already selected, passed in result_sel.
        val screen = open(InfoInterestActivity::class.java,
            intent(InfoInterestActivity::class.java).putStringArrayListExtra("result_sel", arrayListOf("摄影")))
        // Tags load asynchronously; waiting for a label shows that the list has been filled.
        waitUntil { findText(screen.window.decorView, "绘画") != null }
        clickText(screen.window.decorView, "绘画")
        screen.click(R.id.tvConfirm)
        // Two tags are rejected; adding a third makes the selection valid.
        assertEquals("至少选择三个倾述类型哦~", toast())
        clickText(screen.window.decorView, "跑步")
        screen.click(R.id.tvConfirm)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // getResult returns the chosen labels, compared as a set because their order is not
        // checked.
        assertEquals(setOf("摄影", "绘画", "跑步"), InfoInterestActivity.getResult(shadowOf(screen).resultIntent)!!.toSet())
    }

    @Test
    fun newUserSavesPenNameCityAndInterestsThenMainTabs() {
        signInBare()
        val screen = open(PersonalSettingActivity::class.java, intent(PersonalSettingActivity::class.java).putExtra("bundleAction", 1))
        val root = screen.window.decorView
        waitUntil { findText(root, "摄影") != null }
        // Commit checks fields in order: pen name, then province and city, then at least five
        // interest tags.
        screen.click(R.id.tvCommit)
        assertEquals("请填写您的笔名", toast())
        // The last four digits of the phone keep the pen name distinct between runs.
        screen.type(R.id.etName, "新笔友" + DataController.getPhone().takeLast(4))
        screen.click(R.id.tvCommit)
        assertEquals("请选择所在省市", toast())
        // Accepts the address picker's default choice.
        screen.pick(R.id.tvAddress)
        tags.take(4).forEach { clickText(root, it) }
        screen.click(R.id.tvCommit)
        assertEquals("至少选择五个共鸣签哦~", toast())

        clickText(root, tags[4])
        screen.click(R.id.tvCommit)
        assertOpens(MainTabActivity::class.java, next(screen))
        val user = me()
        // The server now holds exactly the five clicked interests and a province.
        assertEquals(tags.toSet(), user.interests!!.toSet())
        assertFalse(user.province.isNullOrEmpty())
    }

    @Test
    fun personalSettingsAndPortraitSavedToServer() {
        signIn()
        val screen = open(PersonalSettingActivity::class.java)
        // Waits for the interest tags so the form has finished loading.
        waitUntil { findText(screen.window.decorView, "摄影") != null }
        screen.type(R.id.etName, "改名" + DataController.getPhone().takeLast(4))
        // Gender and birthday keep their pickers' defaults; the checks below expect gender 0 and a
        // positive birthday.
        screen.pick(R.id.tvGender)
        screen.pick(R.id.tvBirthday)
        var area: WheelAreaPicker? = null
        // Keeps the area wheel so its selected province and city can be compared with the saved
        // user.
        screen.pick(R.id.tvAddress) { area = it.findViewById(R.id.wheelPicker) }
        // Wheel position 2 is expected to be saved as 双子座, as checked below.
        screen.pick(R.id.tvConstellation) { it.findViewById<WheelPicker>(R.id.wheelPicker).setSelectedItemPosition(2, false) }
        tags.forEach { clickText(screen.window.decorView, it) }

        // 头像：选第二个系统头像并保存，回到设置页
        screen.click(R.id.llPortrait)
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // The portrait screen is started for a result, so its intent is opened directly and the
        // result is fed back by hand.
        val pick = shadowOf(screen).nextStartedActivityForResult
        val portraits = open(PersonalPortraitActivity::class.java, pick.intent)
        val grid = portraits.findViewById<AutoLinearLayout>(R.id.autoLayout)
        waitUntil { grid.childCount > 1 }
        // Picks the second system portrait; portraitPath is read before commit so the saved path
        // can be compared.
        grid.getChildAt(1).findViewById<FrameLayout>(R.id.flMulPortrait).performClick()
        val path = portraits.portraitPath!!
        portraits.click(R.id.tvCommit)
        waitUntil { portraits.isFinishing }
        // Only the result code is returned; the checks below show the settings screen still saves
        // the chosen portrait.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(portraits).resultCode, null)

        screen.click(R.id.tvCommit)
        // Waits for the settings screen to close before reading the user back.
        waitUntil { screen.isFinishing }
        val user = me()
        assertEquals("改名" + user.phone!!.takeLast(4), user.penName)
        assertEquals(0, user.gender)
        assertTrue(user.birthday > 0)
        assertEquals(area!!.province to area!!.city, user.province to user.city)
        assertEquals("双子座", user.constellation)
        assertEquals(path, user.portrait!!.path)
        // The locally cached user must carry the same portrait as the server copy.
        assertEquals(path, DataController.getUser()!!.portrait!!.path)
    }
}
