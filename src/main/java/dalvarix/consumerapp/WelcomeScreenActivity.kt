/*
 * Shows the welcome screen. It sets the layout and the up button, then has the flavor's welcome
 * host show its fragment in the holder view. When the host reports an action, the activity closes
 * with a slide-down animation.
 */
package dalvarix.consumerapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.s4d.tre.prd.R
import app.flavor.FlavorServices
import welcome.ActionListener

class WelcomeScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_screen_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        showWelcomeFragment()
    }

    private fun showWelcomeFragment() {
        val welcomeScreenHost = FlavorServices.WELCOME_SCREEN_HOST
        welcomeScreenHost.setListener(object : ActionListener
        {
            override fun onAction() {
                finish()
                // Called after finish so the exit uses the slide-down animation. The same
                // animation is passed for both enter and exit.
                overridePendingTransition(R.anim.anim_slide_down, R.anim.anim_slide_down)
            }
        })
        welcomeScreenHost.showIn(
            supportFragmentManager,
            R.id.welcome_screen_fragment_holder)
    }
}
