/*
 * Two-valued kind for model actions, MENU or NONMENU.
 */
package com.ibm.visualization.api;

public enum ModelActionType {
    MENU,
    NONMENU
}
