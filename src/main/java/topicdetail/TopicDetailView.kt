package topicdetail

import app.mvp.MvpView

/**
 * 话题详情页
 */
interface TopicDetailView : MvpView
