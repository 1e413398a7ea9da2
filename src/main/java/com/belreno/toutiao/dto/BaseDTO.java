package com.belreno.toutiao.dto;

/**
 * Every answer carries a code: 200 is success, 10006 means no more data.
 */
public class BaseDTO {

    public int code;
}
