// Stand-in for com.noober.menu.MenuItem (a library the build cannot fetch).
package com.noober.menu;

/** One entry of a {@link FloatMenu}; the menu shows getTitle(). */
public class MenuItem {

    private String title;

    public MenuItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
