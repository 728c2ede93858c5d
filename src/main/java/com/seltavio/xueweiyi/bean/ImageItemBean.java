package com.seltavio.xueweiyi.bean;

/**
 * Named only in the signatures of services nothing calls.
 */
public class ImageItemBean {
}
