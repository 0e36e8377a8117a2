/*
 * Inflates the welcome layout, wires its three buttons, and resizes the logo and buttons once, on
 * the first layout pass, according to screen height in dp. Button texts and the all-caps flag come
 * from the WelcomeScreenController companion. The login and register buttons post an EventBus
 * event before calling the listener. The listener is read only at click time, so setListener works
 * before or after the view exists; with no listener set, a click only posts its event.
 */
package app.welcome.telepizza

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.support.ScaleCalculator
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import welcome.ActionListener
import events.LoginClickedEvent
import events.RegisterClickedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Welcome screen with login, register and guest buttons. All three end in listener.onAction().
 */
class WelcomeFragment : Fragment() {

    /**
     * These fields stay null until onCreateView, and they stay null if the layout lacks the id,
     * because of findViewById?.apply.
     */
    private var loginButton: MaterialButton? = null
    private var registerButton: MaterialButton? = null
    private var guestButton: MaterialButton? = null

    private var listener: ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; the inflated layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.telepizza_welcome_screen_fragment, container, false)
        bindViews(view)

        return view
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    private fun bindViews(view: View) {
        loginButton = view.findViewById<MaterialButton>(R.id.welcome_screen_login_button)?.apply {
            text = WelcomeScreenController.loginButtonText()
            // All three buttons use isRegisterEnabled for all-caps, so the prdTelePizzaPT flavor
            // shows its texts as written and every other flavor shows them upper-cased.
            isAllCaps = WelcomeScreenController.isRegisterEnabled()
            setOnClickListener {
                // The event is posted before listener?.onAction(), so subscribers get it first
                // even if the listener changes screens.
                EventBus.getDefault()
                    .post(LoginClickedEvent())
                listener?.onAction()
            }
        }

        registerButton = view.findViewById<MaterialButton>(R.id.welcome_screen_register_button)?.apply {
            text = WelcomeScreenController.registerButtonText()
            isAllCaps = WelcomeScreenController.isRegisterEnabled()
            setOnClickListener {
                EventBus.getDefault()
                    .post(RegisterClickedEvent())
                listener?.onAction()
            }
        }

        guestButton = view.findViewById<MaterialButton>(R.id.welcome_screen_continue_as_guest_button)?.apply {
            text = WelcomeScreenController.guestButtonText()
            isAllCaps = WelcomeScreenController.isRegisterEnabled()
            setOnClickListener { listener?.onAction() }
        }


        // Resizing runs once on the first layout and uses Resources.getSystem() metrics, so it
        // follows the whole display height rather than this view's height.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                val displayMetrics = Resources.getSystem().displayMetrics
                val scaleFactor = displayMetrics.density
                val heightPixels = displayMetrics.heightPixels
                // For example, 1920 px at density 3.0 gives 640 dp, which falls into the
                // small-screen branch.
                val heightDP = heightPixels / scaleFactor

                // Each value is a dp amount passed with the density to
                // ScaleCalculator.multiplyRounded, and the results are used as pixel sizes and
                // margins.
                val marginDefault = ScaleCalculator.multiplyRounded(40, scaleFactor)
                var topImageHeight = ScaleCalculator.multiplyRounded(64, scaleFactor)
                var imageLogoMarginTop = ScaleCalculator.multiplyRounded(50, scaleFactor)
                // The height bands are 640 dp or less, more than 730 dp, and the range between,
                // which keeps the default logo sizes and leaves both buttons unchanged.
                if (heightDP <= 640) {
                    // small screens
                    topImageHeight = ScaleCalculator.multiplyRounded(55, scaleFactor)
                    imageLogoMarginTop = ScaleCalculator.multiplyRounded(40, scaleFactor)
                    // At 592 dp or less the login button's top margin drops from 75 to 35.
                    val lowerHeight = heightDP <= 592
                    val loginBtnTopMargin = ScaleCalculator.multiplyRounded(75, scaleFactor)
                    val paramsLoginBtn = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ScaleCalculator.multiplyRounded(40, scaleFactor)
                    )
                    paramsLoginBtn.setMargins(
                        marginDefault,
                        if (lowerHeight) ScaleCalculator.multiplyRounded(35, scaleFactor) else loginBtnTopMargin,
                        marginDefault,
                        0
                    )
                    loginButton?.layoutParams = paramsLoginBtn

                    val paramsRegisterButton = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ScaleCalculator.multiplyRounded(40, scaleFactor)
                    )
                    // Register margins are 10 top and 15 bottom up to 592 dp, 20 and 15 from 593
                    // to 604 dp, and 30 and 40 from 605 to 640 dp.
                    if (lowerHeight) {
                        //really small screens
                        paramsRegisterButton.setMargins(
                            marginDefault,
                            ScaleCalculator.multiplyRounded(10, scaleFactor),
                            marginDefault,
                            ScaleCalculator.multiplyRounded(15, scaleFactor)
                        )
                    } else if (heightDP <= 604) {
                        paramsRegisterButton.setMargins(
                            marginDefault,
                            ScaleCalculator.multiplyRounded(20, scaleFactor),
                            marginDefault,
                            ScaleCalculator.multiplyRounded(15, scaleFactor)
                        )
                    } else {
                        paramsRegisterButton.setMargins(
                            marginDefault,
                            ScaleCalculator.multiplyRounded(30, scaleFactor),
                            marginDefault,
                            ScaleCalculator.multiplyRounded(40, scaleFactor)
                        )
                    }
                    registerButton?.layoutParams = paramsRegisterButton
                } else if (heightDP > 730) {
                    // tall screens
                    imageLogoMarginTop = ScaleCalculator.multiplyRounded(60, scaleFactor)
                    // Above 780 dp the login top margin is 100, otherwise 70; in this band the
                    // register button keeps its layout params and the logo keeps height 64.
                    val biggerHeight = heightDP > 780
                    val loginBtnTopMargin = if (biggerHeight) {
                        ScaleCalculator.multiplyRounded(100, scaleFactor)
                    } else {
                        ScaleCalculator.multiplyRounded(70, scaleFactor)
                    }
                    val paramsLoginBtn = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ScaleCalculator.multiplyRounded(55, scaleFactor)
                    )
                    paramsLoginBtn.setMargins(
                        marginDefault,
                        loginBtnTopMargin,
                        marginDefault,
                        0
                    )
                    loginButton?.layoutParams = paramsLoginBtn
                }

                // The logo params are rebuilt in every band, from whichever height and top margin
                // the branches above chose.
                val imageLogoParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        topImageHeight
                    )
                imageLogoParams.setMargins(
                    0,
                    imageLogoMarginTop,
                    0,
                    0
                )
                view.findViewById<ImageView>(R.id.telepizza_welcome_screen_image_logo)?.layoutParams =
                    imageLogoParams

                // Removing the listener means later layout passes, for example after rotation, do
                // not recompute these sizes.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
