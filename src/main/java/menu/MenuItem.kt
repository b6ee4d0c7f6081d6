package menu

typealias MenuItem = com.noober.menu.MenuItem
