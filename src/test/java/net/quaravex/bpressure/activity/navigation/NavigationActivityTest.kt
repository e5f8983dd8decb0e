/*
 * Starts NavigationActivity and checks that the list fragment is the one shown first. It then
 * clicks each bottom tab in turn and checks which fragment is visible after each click. The map
 * ends with the list tab, so the test also checks returning to the starting tab.
 */
package net.quaravex.bpressure.activity.navigation

import android.os.Looper
import androidx.fragment.app.Fragment
import net.quaravex.bpressure.R
import net.quaravex.bpressure.fragment.calendar.CalendarFragment
import net.quaravex.bpressure.fragment.graph.BPGraphFragment
import net.quaravex.bpressure.fragment.list.BPListFragment
import net.quaravex.bpressure.fragment.other.OtherFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationActivityTest {

    @Test
    fun startsOnTheListAndEachTabShowsItsFragment() {
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        // Idles the main looper so pending fragment transactions run first. single fails unless
        // exactly one fragment is visible.
        fun shown(): Class<out Fragment> {
            shadowOf(Looper.getMainLooper()).idle()
            return activity.supportFragmentManager.fragments.single { it.isVisible }.javaClass
        }
        assertEquals(BPListFragment::class.java, shown())
        // mapOf keeps insertion order, so the tabs are clicked calendar, graph, other, list.
        val tabs = mapOf(
            R.id.calendar to CalendarFragment::class.java, R.id.graph to BPGraphFragment::class.java,
            R.id.other to OtherFragment::class.java, R.id.list to BPListFragment::class.java
        )
        for ((item, fragment) in tabs) {
            activity.findViewById<android.view.View>(item).performClick()
            assertEquals(fragment, shown())
        }
    }
}
