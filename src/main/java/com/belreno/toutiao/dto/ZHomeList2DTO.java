/*
 * Parsed answer of a channel article list request: code plus one page of items.
 */
package com.belreno.toutiao.dto;

import com.belreno.toutiao.model.home.ZItemInfo;

import java.util.ArrayList;

public class ZHomeList2DTO extends BaseDTO {

    public ArrayList<ZItemInfo> list;
}
