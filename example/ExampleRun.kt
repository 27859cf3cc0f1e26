/*
 * Robolectric run of the example. It starts an AuctionServer for the same id and creates
 * ExampleActivity. It then pumps the main looper for three seconds so results posted from
 * background threads are delivered. Finally it stops the server and prints every "Example" log
 * line.
 */
package example

import android.os.Looper
import auction.AuctionServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val auction = AuctionServer(CAS_ID)
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        auction.stop()
        ShadowLog.getLogsForTag("Example").forEach { println(it.msg) }
    }
}
