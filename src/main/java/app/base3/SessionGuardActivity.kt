package app.base3

import android.content.Intent
import android.os.Bundle
import com.valnevex.marketplace.ui.activities.splash.SplashActivity

abstract class SessionGuardActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restart from the splash screen when the required data is missing.
        if (settings2 == null) {
            val intent = Intent(this, SplashActivity::class.java)

            // Clearing the task first means Back cannot return to a screen missing its data.
            finishAffinity()
            startActivity(intent)
        }
    }
}
