/*
 * app.home.HomeTabView is the same type as app.hometabs.HomeTabsController, not a separate
 * interface.
 */
package app.home

typealias HomeTabView = app.hometabs.HomeTabsController
