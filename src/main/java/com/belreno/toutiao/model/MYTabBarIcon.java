/*
 * Title and the two images of a tab bar entry, selected and unselected.
 */
package com.belreno.toutiao.model;

public class MYTabBarIcon {

    public String title;
    public String imageSelected;
    public String imageUnselected;
}
