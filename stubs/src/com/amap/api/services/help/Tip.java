// Stands in for the AMap search SDK's Tip (one input suggestion).
package com.amap.api.services.help;

/**
 * A suggested place: its name, its district (city and district, e.g. "北京市朝阳区") and the
 * district's adcode.
 */
public class Tip {

    private final String name;
    private final String district;
    private final String adcode;

    Tip(String name, String district, String adcode) {
        this.name = name;
        this.district = district;
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }
}
