/*
 * One bottom tab's contract: setSelected and onActivityResult must be implemented, while onResume
 * has an empty default.
 */
package app.main

import android.content.Intent

/**
 * MainTabManager 管理的一个底部页签。
 */
interface MainTabView {

    /** 选中时显示（首次显示时展开其 ViewStub），未选中时隐藏 */
    fun setSelected(selected: Boolean)

    /** MainTabActivity 的 onResume */
    fun onResume() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
