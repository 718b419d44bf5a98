/*
 * Shows one welcome page. It reads an image URL from the fragment arguments and loads it through
 * the link helper. On success or failure it hides the progress bar and calls revealWelcomeImage.
 * That helper reveals the hosting WelcomeScreenActivity's button section with a circular
 * animation. The activity's tutorialCompleted flag makes the reveal happen once: later calls from
 * this or any other fragment of the same activity do nothing.
 */
package app.welcome

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.callbacks3.PartnerDrawerFragment
import app.image2.ImageListener
import com.valnevex.marketplace.R
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity

class WelcomeScreenFragment : PartnerDrawerFragment() {

    override fun getAnalyticsScreenName() = null

    override fun getAnalyticsAppScreen() = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val args = this.arguments

        // Arguments must be set, because with none the !! throws; an empty bundle gives a null
        // URL, which is still passed to load.
        val imgUrl = if (!args?.isEmpty!!) {
            this.arguments!!.getString("WELCOME_SCREEN_IMAGE_URL_KEY")
        } else {
            null
        }

        val rootView = inflater.inflate(R.layout.fragment_welcome_screen, container, false)

        // Each view must exist in fragment_welcome_screen; the !! turns a missing id into an
        // immediate exception.
        val progressIndicator = rootView.findViewById<ProgressBar>(R.id.progress_indicator)!!
        val imageDownloadTextView = rootView.findViewById<TextView>(R.id.image_download_error_text_view)!!
        val contentImageView = rootView.findViewById<ImageView>(R.id.welcome_screen_image_view)!!

        getLinkHelper().load(imgUrl, object : ImageListener {

            // On failure the error text replaces the spinner, and the reveal still runs, so the
            // buttons appear without an image.
            override fun onLoadFailed() {
                progressIndicator.visibility = View.GONE
                imageDownloadTextView.visibility = View.VISIBLE

                revealWelcomeImage(this@WelcomeScreenFragment)
            }

            override fun onLoadStart() {}

            // On success the bitmap replaces the spinner before the one-time reveal is requested.
            override fun onLoaded(bitmap: Bitmap) {
                progressIndicator.visibility = View.GONE
                contentImageView.setImageBitmap(bitmap)

                revealWelcomeImage(this@WelcomeScreenFragment)
            }
        })

        return rootView
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        @JvmStatic
        fun revealWelcomeImage(welcomeScreenFragment: WelcomeScreenFragment) {
            // The cast is nullable, so a detached fragment with no activity does nothing; a host
            // of any other type throws ClassCastException.
            var welcomeScreenActivity = welcomeScreenFragment.activity as WelcomeScreenActivity?
            if (welcomeScreenActivity != null) {

                // Setting the flag before animating makes the reveal one-shot per activity
                // instance.
                if (!welcomeScreenActivity.tutorialCompleted) {
                    welcomeScreenActivity.tutorialCompleted = true

                    var layoutContentFrame = welcomeScreenActivity.buttonSection
                    if (layoutContentFrame != null) {
                        // The radius is the full diagonal. For example, a 300×400 section gives
                        // 500, which is more than the 427.2 from the bottom centre to a top
                        // corner, so the circle covers the whole section.
                        val finalRadius = Math.hypot(layoutContentFrame.getWidth().toDouble(), layoutContentFrame.getHeight().toDouble()).toFloat()

                        // The circle grows from radius 0 at the bottom middle of the section, at
                        // (width/2, height).
                        val circularReveal = ViewAnimationUtils.createCircularReveal(layoutContentFrame
                                , layoutContentFrame.getWidth()/2, layoutContentFrame.getHeight(), 0f, finalRadius)
                        // The section is made visible between creating the animator and starting
                        // it, so the clipped reveal is what first shows it.
                        layoutContentFrame.setVisibility(View.VISIBLE)

                        var doneTextView = welcomeScreenActivity.doneButtonText
                        if (doneTextView != null) {
                            doneTextView.setVisibility(View.VISIBLE);
                        }

                        circularReveal.start()
                    }
                }
            }
        }
    }
}
