/*
 * Pairs a HomePresenter with a TabListener so both travel together.
 */
package app.hometabs

import app.main.HomePresenter

class TabPresenterHolder(private val presenter: HomePresenter, val listener: TabListener) {

    fun getPresenter(): HomePresenter = presenter

}
