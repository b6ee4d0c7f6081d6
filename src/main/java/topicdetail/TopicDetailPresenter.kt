package topicdetail

import app.mvp.BasePresenter

/**
 * 话题详情页本身不发请求，列表由两个 NewestTopicFragment 加载
 */
class TopicDetailPresenter : BasePresenter<TopicDetailView>()
