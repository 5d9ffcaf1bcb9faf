/*
 * Immutable holder pairing a menu item with the tone and icon colors that style its quick link
 * button; the constructor takes the tone color before the icon color.
 */
package com.brivitra.patientengagement.homepage.menu.quicklink;

import com.brivitra.patientengagement.homepage.menu.IMenuItem;

public class QuickLinkModel {
    private IMenuItem menuItem;
    private int iconColor;
    private int toneColor;

    public QuickLinkModel(IMenuItem menuItem, int toneColor, int iconColor) {
        this.menuItem = menuItem;
        this.toneColor = toneColor;
        this.iconColor = iconColor;

    }

    public int getToneColor() {
        return toneColor;
    }

    public IMenuItem getMenuItem() {
        return menuItem;
    }

    public int getIconColor() {
        return iconColor;
    }
}
