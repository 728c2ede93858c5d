/*
 * Gson model holding two page links, agreement and privacy, and the live licence's url and key,
 * all as read-only strings.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 协议、隐私政策链接和直播licence
 */
public class SystemLinksBean {
    private String agreement;
    private String privacy;
    private String license_url;
    private String license_key;

    public String getAgreement() {
        return agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getLicense_url() {
        return license_url;
    }

    public String getLicense_key() {
        return license_key;
    }
}
