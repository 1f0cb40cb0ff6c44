// Stand-in for Baidu Location SDK BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float direction;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "BDLocation(" + latitude + ", " + longitude + ", " + city + ")";
    }
}
