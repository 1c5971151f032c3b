/*
 * Runs the host's tab command with a sink that collects each printed line, then checks the first,
 * eighth and last entries, that every item but one is listed, and that each registered item
 * resolves without throwing.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.example.ExampleHost
import com.example.sbwhelldiver.init.ModItems
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class StartTest {
    @Test
    fun `the tab lists every item in order with the beacon charged`() {
        val lines = ArrayList<String>()
        ExampleHost(lines::add).run("tab")
        assertEquals("sbw_helldiver:tactical_terminal", lines.first())
        assertEquals("sbw_helldiver:beacon energy=1000/1000", lines[7])
        assertEquals("sbw_helldiver:anti_tank_minefield", lines.last())
        // Every item but the designator, which only a silo hands out.
        assertEquals(ModItems.ITEMS.entries.size - 1, lines.size)
        assertTrue(ModItems.ITEMS.entries.all { runCatching { it.get() }.isSuccess })
    }
}
