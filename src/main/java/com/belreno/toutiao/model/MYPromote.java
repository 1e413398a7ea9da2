/*
 * One promotion: its icon image, its label and the link a tap opens.
 */
package com.belreno.toutiao.model;

public class MYPromote {

    public String icon;
    public String name;
    public String url;
}
