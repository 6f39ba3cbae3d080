// Starts the app as its host does (see Phone) and prints which screen is up and what it shows.
// Run: mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
package stubs.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val server = Phone.boot()
        Phone.launch()
        println("Cloud stand-in at ${server.baseUrl}")
        println(Phone.screen())
        server.stop()
    }
}
