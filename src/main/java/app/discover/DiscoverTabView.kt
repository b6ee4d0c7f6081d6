package app.discover

import android.content.Intent
import app.main.MainTabView
import com.calrovik.islangpost.ui.main.MainTabActivity

/**
 * MainTabManager 的 TAB_DISCOVER 页签；没有内容，底部栏也不指向它。
 */
class DiscoverTabView(activity: MainTabActivity) : MainTabView {

    override fun setSelected(selected: Boolean) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
