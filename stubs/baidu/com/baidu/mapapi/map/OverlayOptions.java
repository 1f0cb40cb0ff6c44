// Stand-in for Baidu Map SDK OverlayOptions: base of marker and polyline options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
