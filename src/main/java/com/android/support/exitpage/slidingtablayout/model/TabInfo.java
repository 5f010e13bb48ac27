/*
 * Immutable holder of one tab title, which is set once in the constructor.
 */
package com.android.support.exitpage.slidingtablayout.model;

public class TabInfo {
    private final String title;

    public TabInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
