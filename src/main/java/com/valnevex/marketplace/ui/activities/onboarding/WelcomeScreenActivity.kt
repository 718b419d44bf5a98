/*
 * Runs an onboarding slideshow. onCreate makes sure a shared OnboardingController exists, then
 * runs an OnboardingLoader whose callback either builds one WelcomeScreenFragment per image in a
 * ViewPager or, on error or with no images, goes straight to MainActivity. The pager reports page
 * changes back to this activity, which switches the bottom button between skip and done text and
 * tints one dot per page through highlightDot. openMainTab stores a key in the
 * WELCOME_TO_ONBOARDING preferences and replaces this activity with MainActivity on the tab taken
 * from the TAB extra.
 */
package com.valnevex.marketplace.ui.activities.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.base3.SessionGuardActivity
import app.callback.ResultCallback2
import app.core.AppComponents
import app.ui.listener.ClickDispatcher
import app.model.ServiceError
import app.onboarding.OnboardingKeys
import app.onboarding2.OnboardingController
import app.onboarding2.OnboardingLoader
import app.onboarding2.OnboardingData
import pager.WelcomeScreenPagerAdapter
import response.WelcomeScreenItem
import app.screens.AppScreen
import app.screens.ScreenName
import app.util.AppUtils
import app.welcome.WelcomeScreenFragment
import com.valnevex.marketplace.R
import com.valnevex.marketplace.application.BuyerAppApplication
import com.valnevex.marketplace.model.onboarding.OnboardingImage
import com.valnevex.marketplace.ui.activities.main.MainActivity

class WelcomeScreenActivity : SessionGuardActivity(), ViewPager.OnPageChangeListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /** Receives the onboarding images that OnboardingLoader fetched. */
    abstract class OnboardingDataCallback : ResultCallback2<OnboardingData>

    /**
     * Set to the number of onboarding items in onSuccess; it stays 0 if the load fails or returns
     * no images.
     */
    var pageCount = 0
    internal var tutorialCompleted: Boolean = false
    /**
     * The tab MainActivity opens on; getInt gives 0 when the TAB extra is missing.
     */
    var startTab = 0
    /**
     * Assigned only inside onSuccess, so reading it before a successful load throws.
     */
    private lateinit var dotIndicator: LinearLayout
    /**
     * Both views are looked up in onSuccess and stay null until then, hence the null checks where
     * they are used.
     */
    internal var doneButtonText: TextView? = null
    internal var buttonSection: View? = null
    /**
     * One dot per page, added in page order, so a pager position is also the index of its dot.
     */
    private val dotViews = ArrayList<ImageView>()

    override fun getPageTracker(): AppScreen? = AppScreen.ONBOARDING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_screen)

        if (intent.extras != null) {
            startTab = intent.extras!!.getInt("TAB")
        }

        // The controller is cached in the shared service container, so it is built and
        // field-injected only on the first visit and reused after that.
        val container = AppComponents.getInstance().serviceContainer
        var onboardingController = container.onboardingController
        if (onboardingController == null) {
            onboardingController = OnboardingController()
            container.onboardingController = onboardingController
            onboardingController.onboardingResponseBuilder = OnboardingKeys
            container.injectFields(onboardingController)
        }

        // An error and an empty image list both end in openMainTab, so the user is never left on
        // the spinner.
        val callback = object : OnboardingDataCallback() {

            override fun onError(error: ServiceError?) {
                openMainTab(startTab)
            }

            override fun onSuccess(response: OnboardingData?) {
                val images: List<OnboardingImage>? = response?.images
                if (images != null && !images.isEmpty()) {
                    run {
                        val items = ArrayList<WelcomeScreenItem>()
                        for (image in images) {
                            // Each image's description becomes the page name and its url the page
                            // image.
                            val item: WelcomeScreenItem = WelcomeScreenItem(image.description, image.url)
                            items += item
                        }

                        val fragments: MutableList<androidx.fragment.app.Fragment> = mutableListOf()

                        // Each fragment receives its name and image url through its arguments
                        // bundle under the two welcome-screen keys.
                        for (screen in items) {
                            val screenArgs: Bundle = Bundle()
                            screenArgs.let {
                                it.putString("WELCOME_SCREEN_NAME_KEY", screen.name)
                                it.putString("WELCOME_SCREEN_IMAGE_URL_KEY", screen.url)
                            }

                            val screenFragment: WelcomeScreenFragment = WelcomeScreenFragment()
                            screenFragment.arguments = screenArgs

                            fragments += screenFragment
                        }

                        val mRelativeLayout = findViewById<View>(R.id.welcome_screen_container) as ConstraintLayout
                        val mCardView = findViewById<View>(R.id.welcome_screen_card_view) as CardView
                        val mProgress = findViewById<View>(R.id.welcome_screen_spinner) as ProgressBar
                        val mViewPager = findViewById<View>(R.id.welcome_screen_view_pager) as ViewPager
                        dotIndicator = findViewById<View>(R.id.dot_indicator) as LinearLayout
                        buttonSection = findViewById(R.id.button_section_view)
                        doneButtonText = findViewById(R.id.button_section_text_view)

                        // With a single screen the button shows the done text right away
                        if (items.size == 1 && doneButtonText != null) {
                            doneButtonText!!.text = getString(R.string.tutorialDoneButtonText)
                        }

                        // pageCount must be set before the dot loop below, which builds exactly
                        // pageCount dots.
                        pageCount = items.size
                        if (buttonSection != null) {
                            // Button clicks go to a ClickDispatcher built with this activity and
                            // the code 9.
                            buttonSection!!.setOnClickListener(ClickDispatcher(this@WelcomeScreenActivity, 9))
                        }

                        // The loading spinner is hidden and the card shown only once the pages are
                        // ready.
                        mProgress.visibility = View.GONE
                        mCardView.visibility = View.VISIBLE

                        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(this@WelcomeScreenActivity, R.color.MainColor))

                        mViewPager.let {
                            it.adapter = WelcomeScreenPagerAdapter(getSupportFragmentManager(), fragments)
                            it.addOnPageChangeListener(this@WelcomeScreenActivity)

                            // Each dot gets 10 px of horizontal padding on both sides and wraps
                            // its content.
                            for (i in 0 until pageCount) {
                                val imageView = ImageView(this@WelcomeScreenActivity)
                                imageView.setImageResource(R.drawable.tutorial_progress_indicator)
                                imageView.adjustViewBounds = true
                                imageView.layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                imageView.setPadding(10, 0, 10, 0)

                                dotViews.add(imageView)
                                dotIndicator.addView(imageView)
                            }

                            // The pager starts on page 0, so that dot is tinted here to set the
                            // first state.
                            highlightDot(0)
                        }
                    }
                } else {
                    openMainTab(startTab)
                }
            }
        }

        // Loading starts here; the callback above fills in the pager, or leaves the screen.
        onboardingController.execute(OnboardingLoader(onboardingController, callback))
    }

    override fun onResume() {
        super.onResume()
        val app = application as BuyerAppApplication
        // welcomeShown is reset to false on every resume of this screen.
        app.welcomeShown = false
    }

    fun openMainTab(tab: Int) {
        val versionCode = userManager.username
        val envPrefix = AppUtils.getApplicationPrefix(settings2.applicationId)
        val region = AppUtils.firstWord(settings2.appVersionName, settings2.isNonReleaseEnvironment())

        val welcomeScreensPrefs = getSharedPreferences(
                "WELCOME_TO_ONBOARDING", Context.MODE_PRIVATE)
        val prefsEditor = welcomeScreensPrefs.edit()
        // Joins the three parts with underscores; for example, username "u1", prefix "p" and word
        // "r" give "u1_p_r".
        val onboardingVersion = "${versionCode}_${envPrefix}_$region"
        prefsEditor.putString("WS_APP_VERSION_KEY", onboardingVersion)
        // apply writes the preference in the background, so the next activity is not delayed.
        prefsEditor.apply()

        val startIntent = Intent(this, MainActivity::class.java)
        startIntent.putExtra("TAB", tab)
        startActivity(startIntent)
        // Finishing removes the welcome screen, so Back from MainActivity does not return to it.
        finish()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // ignore
    }

    override fun onPageSelected(position: Int) {
        // Only the last page shows the done text. With three dots, position 2 shows done, while
        // positions 0 and 1 show skip.
        if (position == dotViews.size - 1) {
            doneButtonText?.text = getString(R.string.tutorialDoneButtonText)
        } else {
            doneButtonText?.text = getString(R.string.tutorialSkipButtonText)
        }
        highlightDot(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // ignore
    }

    override fun retryPendingAction() {
    }

    override fun getScreenTracker(): ScreenName = ScreenName.WELCOME_SCREEN

    fun highlightDot(index: Int) {
        // The empty check covers calls made before any dots exist; index must lie within dotViews.
        if (!dotViews.isEmpty()) {
            for (imageView in dotViews) {
                imageView.clearColorFilter()
            }

            val selectedDotColor = ContextCompat.getColor(this, R.color.tutorial_indicator_selected)
            // All tints are cleared first, so only the selected dot is coloured, using SRC_ATOP.
            dotViews[index].setColorFilter(selectedDotColor, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
