// Stand-in for the AMap location SDK: one location result, a Location plus its address and an error code
// (0 when the location is valid).
package com.amap.api.location;

import android.location.Location;

/**
 * Holds one location result: Location data plus address fields and an error code, which stay empty
 * or 0 until the package-private setError and setAddress set them, turning null into empty text.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String cityCode = "";
    private String poiName = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location location) {
        super(location);
    }

    /** 0 for a valid location; otherwise getErrorInfo tells what went wrong. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getPoiName() {
        return poiName;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = orEmpty(errorInfo);
    }

    void setAddress(String province, String city, String district, String street, String cityCode,
                    String poiName) {
        this.province = orEmpty(province);
        this.city = orEmpty(city);
        this.district = orEmpty(district);
        this.street = orEmpty(street);
        this.cityCode = orEmpty(cityCode);
        this.poiName = orEmpty(poiName);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
