/*
 * Exercises LifeguardViewModel's local tables for pool modes, schedules and notifications. The
 * model's writes land later, so each test polls with waitFor before reading back. waitFor checks
 * the condition, drains the main looper and sleeps 10 ms, failing with "timed out" after 5
 * seconds.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hand-kept DAOs as the app reaches them: through LifeguardViewModel and its AsyncTask writes. */
@RunWith(RobolectricTestRunner::class)
class LifeguardDatabaseTest {

    /**
     * JUnit makes a new test instance for each test method, so each test builds its own model.
     */
    private val model = LifeguardViewModel(RuntimeEnvironment.getApplication())

    /**
     * The condition is checked before the deadline, so one that already holds returns without
     * idling the looper.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun poolModesAndSchedulesOfADevice() {
        model.insert(PoolModeEntity("dwlg-1", "MANUAL"))
        model.insert(PoolModeEntity("dwlg-1", "SPA"))
        model.insert(ScheduleEntity(1, "dwlg-1", "1111100", 480, 600, 5))
        model.insert(ScheduleEntity(2, "dwlg-1", "0000011", 900, 960, 3))
        // Waits for both modes and for the highest schedule id to reach 2, so all four inserts
        // have landed.
        waitFor { model.getAllPoolMode()!!.size == 2 && model.getMaxScheduleId() == 2 }
        assertEquals("SPA", model.getPoolModeByName("SPA")!!.poolMode_mode)
        assertEquals("dwlg-1", model.getPoolMode("dwlg-1")!!.poolMode_serialnumber)
        assertEquals(960, model.getSchedule(2)!!.schedule_off)

        model.update(ScheduleEntity(2, "dwlg-1", "0000011", 900, 1000, 3))
        model.delete(model.getSchedule(1)!!)
        // Both the update and the delete must land before schedule 1 reads null and schedule 2
        // reads 1000.
        waitFor { model.getSchedule(1) == null && model.getSchedule(2)!!.schedule_off == 1000 }
        model.deleteAllSchedule()
        // An empty schedule table reports 0 as its highest id, as this wait expects.
        waitFor { model.getMaxScheduleId() == 0 }
        assertNull(model.getSchedule(2))
    }

    @Test
    fun notificationsAreCountedUntilRead() {
        for (id in 1..3) {
            // Notifications 1 to 3 get error ids 1001 to 1003, all unread.
            model.insert(NotificationEntity(id, 7, "", "2026-12-01T10:00:00", 1000 + id, false, "ERROR", "6.9", "7.4", null))
        }
        waitFor { model.getNotifyCount(false) == 3 }
        // The count is read right after with no wait, so this change must be visible when
        // setNotifyCondition returns.
        model.setNotifyCondition(2, true)
        assertEquals(2, model.getNotifyCount(false))
        assertEquals(true, model.getNotification(2)!!.notification_isRead)
        // Notification 2 was inserted with error id 1000 + 2.
        assertEquals(1002, model.getNotification(2)!!.notification_errorId)
        // An id that was never inserted reads as null.
        assertNull(model.getNotification(9))
    }
}
