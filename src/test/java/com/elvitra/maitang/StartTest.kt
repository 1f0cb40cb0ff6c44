package com.elvitra.maitang

import com.quavivio.changehost.ChangeHostActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun changeHostOpens() {
        Robolectric.buildActivity(ChangeHostActivity::class.java).setup()
    }
}
