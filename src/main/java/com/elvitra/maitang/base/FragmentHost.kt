/*
 * Host contract reporting whether content is loaded and exposing its Fragment.
 */
package com.elvitra.maitang.base

import androidx.fragment.app.Fragment

public interface FragmentHost {
    fun isLoaded(): Boolean
    fun getFragment(): Fragment
}
