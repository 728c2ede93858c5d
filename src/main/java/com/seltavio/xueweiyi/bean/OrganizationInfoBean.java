/*
 * Gson model of the organisation profile: a title, a logo string, and an address split into
 * province, city, region and street address.
 */
package com.seltavio.xueweiyi.bean;

import java.io.Serializable;

/**
 * 机构信息。Stored Java-serialized under "organizationInfo", so it stays Serializable.
 */
public class OrganizationInfoBean implements Serializable {
    /**
     * Kept fixed, because the stored value is read back with Java serialization, which rejects
     * data written under another value.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String logo;
    private String province;
    private String city;
    private String region;
    private String address;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }
}
