/*
 * Shows a grid of cards that each open a fixed web page in WebviewActivity, and also sets up push
 * notifications, a banner ad and an interstitial ad. onCreate binds the card clicks, starts
 * OneSignal, adds and loads the banner, creates the interstitial with a listener that shows it as
 * soon as it loads, and schedules one delayed load. Card clicks, the exit dialog's Yes button and
 * the timer all request interstitial loads, so each successful load ends in a display. The options
 * menu opens a help page in the same web screen or shares a text message, and onDestroy cancels
 * the timer and destroys both ads.
 */
package com.brinovio.modogoitsolutions

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.onesignal.OneSignal

import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before bindCardClicks reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainGrid: GridLayout

    private var bannerAd: AdView? = null

    /**
     * Created in onCreate; the !! uses in the card clicks, the exit dialog and the timer task rely
     * on that assignment having happened first.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * One timer per activity; once onDestroy cancels it, it accepts no further tasks.
     */
    private val timer = Timer()

    private val tag = MainActivity::class.java.simpleName

    /**
     * It holds no state, so a single object serves the No button of every exit dialog; cancelling
     * only closes the dialog and leaves the activity running.
     */
    private object CancelClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }

    }

    /**
     * The index is captured separately by each listener, so the order of cards in the layout
     * decides which page each card opens; a child at index 12 or above gets a listener that
     * returns at once. Every child must be a CardView, or the cast throws ClassCastException.
     */
    private fun bindCardClicks(layout: GridLayout) {
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i) as CardView
            child.setOnClickListener {
                val url = when (i) {
                    0 -> "https://www.irctc.co.in"
                    1 -> "https://www.utsonmobile.indianrail.gov.in/"
                    2 -> "https://indianrailways.info/pnr_status/"
                    3 -> "https://www.foodtrainonline.com/"
                    4 -> "https://www.ndtv.com/indian-railway/live-train-status"
                    5 -> "http://www.indianrail.gov.in/enquiry/SCHEDULE/TrainSchedule.html?locale=en"
                    6 -> "https://enquiry.indianrail.gov.in/ntes/index.html"
                    7 -> "https://pnrstatuslive.com/coach-position/"
                    8 -> "https://www.makemytrip.com/flights/"
                    9 -> "https://www.redbus.in"
                    10 -> "https://www.olacabs.com/"
                    11 -> "https://www.trivago.in/"
                    else -> return@setOnClickListener
                }

                // Load an interstitial ad; it is shown once loaded
                interstitialAd!!.loadAd()

                // The address travels under the key "sk", which openHelpPage also uses, so
                // WebviewActivity reads one extra for both paths.
                val intent = Intent(this@MainActivity, WebviewActivity::class.java)
                intent.putExtra("sk", url)
                startActivity(intent)
            }
        }
    }

    /**
     * Replaces the default back behaviour with a confirmation; setCancelable(false) means the
     * dialog can be left only through Yes or No.
     */
    override fun onBackPressed() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Exit Application?")
        builder.setMessage("Click yes to exit!")
        builder.setCancelable(false)
        // Yes first moves the task to the background, then requests an interstitial load, then
        // ends the process.
        builder.setPositiveButton("Yes") { _, _ ->
            this@MainActivity.moveTaskToBack(true)


            interstitialAd!!.loadAd()

            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
        builder.setNegativeButton("No", CancelClickListener)

        val dialog = builder.create()
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The grid must exist in activity_main, and its cards must already be in place before
        // clicks are bound.
        mainGrid = findViewById<GridLayout>(R.id.mainGrid)
        bindCardClicks(mainGrid)

        //....One Signal
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()

        //Banner ad-------> this section is for banner Ad
        bannerAd = AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90)
        // The banner is attached to banner_container1 before its listener is set and before it is
        // loaded.
        findViewById<LinearLayout>(R.id.banner_container1).addView(bannerAd)
        bannerAd!!.setAdListener(object : AdListener {
            // Banner load failures reach the user as a long toast, while interstitial failures
            // only go to the log.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                Toast.makeText(this@MainActivity, "Error: " + adError.errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun onAdLoaded(ad: Ad) {
                // Ad loaded callback
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        })

        // Request an ad
        bannerAd!!.loadAd()
        //end of banner Ad--------------------------->

        //interstitial Ad -----------------------> this section is for displaying interstitial ads


        interstitialAd = InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID")

        // Because onAdLoaded calls show, every successful load turns into a display; no other code
        // in this class calls show.
        interstitialAd!!.setAdListener(object : InterstitialAdListener {
            override fun onAdClicked(ad: Ad) {
                Log.d(tag, "Interstitial ad clicked!")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e(tag, "Interstitial ad dismissed.")
            }

            override fun onInterstitialDisplayed(ad: Ad) {
                Log.e(tag, "Interstitial ad displayed.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.e(tag, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                Log.d(tag, "Interstitial ad is loaded and ready to be displayed!")
                // Show the ad
                interstitialAd!!.show()

            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d(tag, "Interstitial ad impression logged!")
            }
        })
        // Fires once, 500000 ms (about 8.3 minutes) after creation unless onDestroy cancels it
        // first, and loads on the UI thread; since onAdLoaded calls show, this leads to an
        // interstitial if the load succeeds.
        timer.schedule(object :TimerTask(){
            override fun run() {
                // TimerTask.run executes on the timer's own background thread, which is why the
                // load is posted to the main thread.
                runOnUiThread { interstitialAd!!.loadAd() }
            }

        },500000)

        //end of interstitial ad---------------------------->




    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main2, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onDestroy() {
        // Stops the delayed interstitial load and releases both ads before the activity is torn down.
        timer.cancel()
        bannerAd?.destroy()
        interstitialAd?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.


        when (item.itemId) {
            // Any other item id falls through untouched but is still reported as handled, since
            // true is returned in every case.
            R.id.action_settings -> openHelpPage()
            R.id.share -> shareApp()
        }

        return true
    }


    private fun openHelpPage() {
        val intent = Intent(this, WebviewActivity::class.java)
        intent.putExtra("sk", "https://ticketing-help.example/")
        startActivity(intent)
    }

    /**
     * Sends a plain-text ACTION_SEND intent without a chooser, so the system decides how to offer
     * the receiving apps.
     */
    private fun shareApp() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, "Download this awesome app of Online uts mobile ticketing. It is a very light and efficient app and you can do much more than railway ticket booking like flight ticket, book hotels and cab, check PNR Status and live status of trains and much more  https://play.google.com/store/apps/details?id=com.example.ticketapp &hl=en   .")
        intent.type = "text/plain"
        startActivity(intent)

    }


}
