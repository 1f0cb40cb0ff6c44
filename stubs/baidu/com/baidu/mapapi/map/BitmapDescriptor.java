// Stand-in for Baidu Map SDK BitmapDescriptor: a marker icon (nothing is drawn).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor(int resourceId) {
    }
}
