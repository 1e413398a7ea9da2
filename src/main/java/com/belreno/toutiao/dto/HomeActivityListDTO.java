/*
 * Parsed answer of the activity list request: the code plus its entries.
 */
package com.belreno.toutiao.dto;

import com.belreno.toutiao.model.home.HomeActivityListInfo;

import java.util.ArrayList;

public class HomeActivityListDTO extends BaseDTO {

    public ArrayList<HomeActivityListInfo> data;
}
