/*
 * Plain holder for a place. getLocation fills all five fields and setLocation stores them in one
 * commit. Until a setter runs, the coordinates are 0 and the strings are null, and each setter
 * simply replaces its field.
 */
package cn.fq100.lejiao.h5.model;

/**
 * A chosen place: coordinates, the city code used for place search, and its name and address.
 */
public class LocationModel {
    /**
     * Kept as float because the preferences store it with putFloat and getFloat.
     */
    private float longitude;
    private float latitude;
    private String address;
    private String citycode;
    private String name;

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
