package popup

typealias PopupMenuItem = com.noober.menu.MenuItem
