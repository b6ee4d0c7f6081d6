/*
 * Pairs the home presenter with the tab that receives its updates.
 */
package mine

import app.main.HomePresenter

class MinePresenterBinding(val presenter: HomePresenter, val listener: MineTab)
