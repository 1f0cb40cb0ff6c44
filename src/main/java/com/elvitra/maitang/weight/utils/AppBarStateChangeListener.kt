package com.elvitra.maitang.weight.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Turns the app bar's offset into a state (expanded, less than half collapsed, collapsed, or in
 * between) and reports each change of state once.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, HELFEXPANDED, COLLAPSED, IDLE }

    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val offset = abs(verticalOffset)
        val state = when {
            offset == 0 -> State.EXPANDED
            offset >= appBarLayout.totalScrollRange -> State.COLLAPSED
            offset < appBarLayout.totalScrollRange / 2 -> State.HELFEXPANDED
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onAppBarStateChanged(appBarLayout, state)
        }
    }

    abstract fun onAppBarStateChanged(appBarLayout: AppBarLayout, state: State)
}
