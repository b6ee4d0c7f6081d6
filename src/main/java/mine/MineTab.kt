package mine

/**
 * 与 HomePresenter 一起放进 MinePresenterBinding 的"我的"页签。
 */
interface MineTab
