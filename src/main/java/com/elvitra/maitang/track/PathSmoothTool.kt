package com.elvitra.maitang.track

import com.baidu.mapapi.model.LatLng

/**
 * Smooths a recorded track: each new fix is held back toward the last kept point, 5% per unit of
 * intensity (intensity 4 keeps 80% of the step), which damps the jitter of single fixes.
 */
class PathSmoothTool {

    private var intensity = 0

    fun setIntensity(intensity: Int) {
        this.intensity = intensity
    }

    fun filterPoint(last: LatLng, current: LatLng): LatLng {
        val keep = 1 - 0.05 * intensity
        return LatLng(
            last.latitude + (current.latitude - last.latitude) * keep,
            last.longitude + (current.longitude - last.longitude) * keep
        )
    }
}
