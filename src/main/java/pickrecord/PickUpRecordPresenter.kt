/*
 * Neither type adds members to its MvpView or BasePresenter parent.
 */
package pickrecord

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * 捞信记录页面本身没有请求，两个列表由 LetterRecordFragment 加载
 */
interface PickUpRecordView : MvpView

class PickUpRecordPresenter : BasePresenter<PickUpRecordView>()
