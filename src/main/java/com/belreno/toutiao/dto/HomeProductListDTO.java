/*
 * Parsed answer of the product list requests, whose products sit one level down under data.
 */
package com.belreno.toutiao.dto;

import com.belreno.toutiao.model.home.MYProductInfo;

import java.util.ArrayList;

public class HomeProductListDTO extends BaseDTO {

    public Data data;

    public static class Data {
        public ArrayList<MYProductInfo> productInfos;
    }
}
