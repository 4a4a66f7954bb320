/*
 * Runs MainActivity and WebviewActivity under Robolectric on the JVM and checks them through
 * shadows: the card grid and banner at start, the timer stopping on destroy, card and menu
 * navigation, the share intent and the exit dialog. Most tests use the lazy activity field, whose
 * first access creates and resumes MainActivity. The main looper is paused, so idle() must run
 * before asserting on anything MainActivity posts or delays, such as the ad error toast, the
 * interstitial log line or the dialog's dismissal.
 */
package com.brinovio.modogoitsolutions

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.facebook.ads.AdView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * JUnit makes a new AppTest instance for each test, so each test that touches this field gets
     * its own MainActivity, driven through create, start and resume by setup().
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Moves the paused main looper's clock ahead one second and runs every task posted or due
     * within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun startShowsTheCardsAndTheBannersLoadError() {
        assertEquals(12, activity.mainGrid.childCount)
        assertTrue(activity.findViewById<LinearLayout>(R.id.banner_container1)!!.getChildAt(0) is AdView)
        idle()
        // The banner load fails in this environment, and the test expects that failure text as the
        // newest toast.
        assertEquals("Error: Can't load Audience Network Dex. Please, check that audience_network.dex is inside of assets folder.",
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun destroyStopsTheDelayedInterstitial() {
        // java.util.Timer names its threads "Timer-" plus a number, so comparing snapshots taken
        // before and after setup isolates the timer this activity started; single() throws if
        // there is none or more than one.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet() }
        val before = timers()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val timer = (timers() - before).single()
        controller.destroy()
        // Waits at most 5000 ms; the thread ends only if destroy cancelled the timer.
        timer.join(5000)
        assertFalse(timer.isAlive)
    }

    @Test
    fun cardOpensItsPageAndRequestsAnInterstitial() {
        // Index 2 is the third card in the grid.
        activity.mainGrid.getChildAt(2).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        assertEquals("https://indianrailways.info/pnr_status/", page.getStringExtra("sk"))
        idle()
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg.startsWith("Interstitial ad failed to load: ") })
    }

    @Test
    fun pageLoadsTheAddressItIsGiven() {
        val page = Robolectric.buildActivity(WebviewActivity::class.java, Intent().putExtra("sk", "https://www.redbus.in")).setup().get()
        // WebviewActivity sets the WebView itself as its content view, so it is the first child of
        // the content frame.
        val webView = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://www.redbus.in", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun menuOpensHelpAndSharesTheApp() {
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        assertEquals(listOf("Help", "Share"), (0 until menu.size()).map { menu.getItem(it).title!!.toString() })
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, help.component!!.className)
        assertEquals("https://ticketing-help.example/", help.getStringExtra("sk"))
        shadowOf(activity).clickMenuItem(R.id.share)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "text/plain", share.action to share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
    }

    @Test
    fun backAsksBeforeLeaving() {
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Exit Application?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The dialog stays open after back, so it must be built as not cancelable.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Dismissal only shows after the looper runs; the negative button closes the dialog but
        // leaves the activity open.
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }
}
