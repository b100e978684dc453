// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), which no registry serves: one location
// result, its coordinates and result type.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }
}
