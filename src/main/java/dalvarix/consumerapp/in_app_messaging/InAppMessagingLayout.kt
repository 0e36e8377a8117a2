/*
 * Shows in-app messages one at a time, either as a top banner that slides down or as a modal that
 * slides up, and queues any that arrive while one is on screen. addMessage either shows a message
 * at once or queues it. showMessage fills in the chosen view and its touch handlers, and animateIn
 * slides it in. Every dismissal (a banner tap, the banner timer or the modal button's up event)
 * goes through showNextMessage, which posts an OpenUrlEvent for a recognised action URL and then
 * calls animateOut, whose end action shows the next queued message. animateIn stores messageHeight
 * and animateOut reuses it, so the two must run in that order for each message.
 */
package dalvarix.consumerapp.in_app_messaging

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.inappmessage.DisplayType
import app.inappmessage.InAppMessage
import app.support.ScaleCalculator
import app.support.ThreadDispatcher
import app.support.UrlResolver
import app.theme.FlavorTheme
import com.google.android.material.button.MaterialButton
import com.dalvarix.storeadapter.StoreAdapter
import org.greenrobot.eventbus.EventBus
import dalvarix.consumerapp.R
import events.OpenUrlEvent
import java.util.Timer
import java.util.TimerTask

class InAppMessagingLayout(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    /**
     * The message on screen, or the last one shown; it is replaced only when the queue has an
     * entry, so it stays set after the last message leaves.
     */
    private var currentMessage: InAppMessage? = null
    /**
     * Taken from the system display metrics, not this view's context, and used to scale the
     * measured height and the fixed gap of 15 in both animations.
     */
    private val density = Resources.getSystem().displayMetrics.density
    /**
     * First in, first out: added at the end, read with first() and removed at index 0.
     */
    private val messageQueue = mutableListOf<InAppMessage>()
    /**
     * Written by animateIn from the latest measure and read by animateOut, so the exit moves back
     * the same distance the entry moved.
     */
    private var messageHeight = 0;
    /**
     * The shown banner's timer; showNextMessage cancels it, so it ends with the banner.
     */
    private var bannerTimer: Timer? = null

    init {
        // Inflating and theming at construction means every later findViewById in this class finds
        // its view.
        inflateLayout()
    }

    private fun inflateLayout() {
        // Passing this as the root attaches the inflated layout here, so the banner and modal are
        // children of this view.
        View.inflate(context, R.layout.in_app_messaging_fragment, this)

        applyTheme()
    }

    private fun applyTheme() {
        this.context?.also {
            // The banner and the modal headings share one font, size and colour.
            val headingTypeface = ResourcesCompat.getFont(it, FlavorTheme.boldFont)

            findViewById<TextView>(R.id.in_app_message_top_banner_heading)?.typeface = headingTypeface
            findViewById<TextView>(R.id.in_app_message_top_banner_heading)?.textSize = FlavorTheme.largeTextSize.toFloat()
            findViewById<TextView>(R.id.in_app_message_top_modal_heading)?.typeface = headingTypeface
            findViewById<TextView>(R.id.in_app_message_top_modal_heading)?.textSize = FlavorTheme.largeTextSize.toFloat()
            findViewById<TextView>(R.id.in_app_message_top_modal_heading).setTextColor(FlavorTheme.lightColor)
            findViewById<TextView>(R.id.in_app_message_top_banner_heading).setTextColor(FlavorTheme.lightColor)


            val bodyTypeface = ResourcesCompat.getFont(it, FlavorTheme.bodyFont)
            findViewById<TextView>(R.id.in_app_message_top_banner_body)?.typeface = bodyTypeface
            findViewById<TextView>(R.id.in_app_message_top_banner_body)?.textSize = FlavorTheme.mediumTextSize.toFloat()
            findViewById<TextView>(R.id.in_app_message_top_modal_body)?.typeface = bodyTypeface
            findViewById<TextView>(R.id.in_app_message_top_modal_body)?.textSize = FlavorTheme.mediumTextSize.toFloat()
            findViewById<TextView>(R.id.in_app_message_top_modal_body).setTextColor(FlavorTheme.lightColor)
            findViewById<TextView>(R.id.in_app_message_top_banner_body).setTextColor(FlavorTheme.lightColor)


            // Only the modal has an action button; it uses the heading font and main_color rather
            // than lightColor.
            val actionTypeFace = ResourcesCompat.getFont(it, FlavorTheme.headingFont)
            findViewById<MaterialButton>(R.id.in_app_message_top_modal_action_button).typeface = actionTypeFace
            findViewById<MaterialButton>(R.id.in_app_message_top_modal_action_button).textSize = FlavorTheme.smallTextSize.toFloat()
            findViewById<MaterialButton>(R.id.in_app_message_top_modal_action_button).setTextColor(resources.getColor(R.color.main_color, it.theme))

            findViewById<LinearLayout>(R.id.in_app_message_top_banner).setBackgroundColor(FlavorTheme.darkColor)
            findViewById<LinearLayout>(R.id.in_app_message_top_modal).setBackgroundColor(FlavorTheme.darkColor)

        }


    }

    fun addMessage(viewModel: InAppMessage) {
        // A container that is INVISIBLE (after animateOut) or GONE (hidden by showMessage) counts
        // as free. A message that arrives while a banner is still sliding out finds it VISIBLE and
        // is queued. The exit's end action then picks it up.
        if (findViewById<LinearLayout>(R.id.in_app_message_top_banner).visibility != View.VISIBLE &&
            findViewById<LinearLayout>(R.id.in_app_message_top_modal).visibility != View.VISIBLE) {
            // Set before showMessage and animateIn because both read currentMessage to choose
            // between banner and modal.
            currentMessage = viewModel
            showMessage()
            animateIn()
        } else {
            messageQueue.add(viewModel)
        }
    }

    private fun showMessage() {
        currentMessage?.also{
            // Any type other than TOP_BANNER is shown as a modal.
            if (it.messageType == DisplayType.TOP_BANNER) {
                findViewById<LinearLayout>(R.id.in_app_message_top_modal).visibility = View.GONE
                findViewById<TextView>(R.id.in_app_message_top_banner_heading)?.text = it.title
                findViewById<TextView>(R.id.in_app_message_top_banner_body)?.text = it.body
                // A tap's down and move events do nothing; its one up event moves on.
                findViewById<LinearLayout>(R.id.in_app_message_top_banner).setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) showNextMessage()
                    // Returning true consumes every event, so views beneath the banner never
                    // receive the tap.
                    true
                }
                // 5000 ms, so an untouched banner leaves after five seconds.
                val delayInMs = 5000L

                // The Timer runs on its own non-daemon thread until showNextMessage cancels it. The
                // callback hops to the main thread because views may only be changed there. It
                // takes down only the banner it was started for: once that one has left on touch,
                // the next message stays.
                bannerTimer = Timer("in_app_messaging_timer", false)
                bannerTimer?.schedule(object: TimerTask() {
                    override fun run() {
                        ThreadDispatcher.runOnMain {
                            if (currentMessage === it) showNextMessage()
                        }
                    }
                }, delayInMs)
            } else { // Must be a modal message
                findViewById<LinearLayout>(R.id.in_app_message_top_banner).visibility = View.GONE
                findViewById<TextView>(R.id.in_app_message_top_modal_heading)?.text = it.title
                findViewById<TextView>(R.id.in_app_message_top_modal_body)?.text = it.body

                // If the message has no button text, the button shows the dismiss string.
                findViewById<MaterialButton>(R.id.in_app_message_top_modal_action_button)?.text = it.buttonText ?: resources.getString(R.string.in_app_messaging_dismiss_text)

                findViewById<LinearLayout>(R.id.in_app_message_top_modal).setOnTouchListener { _, _ ->
                    // Prevent touches from doing anything as the user needs to click the dismiss button
                    true
                }

                // A modal has no timer, so this button's up event is its only way out.
                findViewById<MaterialButton>(R.id.in_app_message_top_modal_action_button).setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) showNextMessage()
                    true
                }
            }
        }
    }

    private fun showNextMessage() {
        bannerTimer?.cancel()
        // Built now but run only after the exit animation ends, so the next message slides in
        // after the current one has left. The queue is read when it runs, so a message added
        // during the exit animation is shown too.
        val nextAction = {
            if (messageQueue.size > 0) {
                // The new message is shown before it is removed, so index 0 is always the entry
                // that just became current.
                currentMessage = messageQueue.first()
                showMessage()
                animateIn()
                messageQueue.removeAt(0)
            }
        }
        // The timer path also comes here, so a banner that expires untouched still posts its
        // OpenUrlEvent. A message without an actionUrl just animates out.
        if (currentMessage?.actionUrl != null) {
            try {
                val universalLinkHost = resources.getString(R.string.universal_link_host)
                val universalLinkMainAppHost = resources.getString(R.string.universal_link_main_app_host)
                val uri = Uri.parse(currentMessage?.actionUrl)
                    // The three host checks are substring matches tried in order, and the first
                    // match wins. A host that matches none posts nothing, but the message still
                    // animates out.
                    val isCustomScheme = uri.host?.contains(resources.getString(R.string.custom_payment_scheme)) ?: false

                    if (isCustomScheme) {
                        // A custom-scheme link is rebuilt into an https URL before it is posted.
                        val url = UrlResolver.buildHttpsUrl(uri)
                        EventBus.getDefault().post(OpenUrlEvent(url))
                    } else if (uri.host?.contains(universalLinkHost) == true) {
                        val url = UrlResolver.resolveDeepLink(uri, universalLinkHost)
                        // If the link cannot be resolved, nothing is posted and the message still
                        // leaves.
                        if (url != null) {
                            EventBus.getDefault().post(OpenUrlEvent(url))
                        }
                    } else if (uri.host?.contains(universalLinkMainAppHost) == true) {
                        val url = UrlResolver.resolveDeepLink(uri, universalLinkMainAppHost)
                        if (url != null) {
                            EventBus.getDefault().post(OpenUrlEvent(url))
                        }
                    }

                animateOut(nextAction)
            } catch (e: Exception) {
                // Any failure while parsing or resolving is reported, and the exit still runs so
                // the queue keeps moving.
                StoreAdapter.createLogger().reportException(e)
                animateOut(nextAction)
            }
        } else {
            animateOut(nextAction)
        }
    }

    private fun animateIn() {
        if (currentMessage?.messageType == DisplayType.TOP_BANNER) {
            findViewById<LinearLayout>(R.id.in_app_message_top_banner).also {
                // Measuring at the exact width with an unspecified height gives the wrapped height
                // even while the view is hidden.
                it.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                messageHeight = it.measuredHeight
                val heightAdjusted = ScaleCalculator.multiplyRounded(messageHeight, density)
                val paddingAdjusted = ScaleCalculator.multiplyRounded(15, density)
                // The banner's y is set directly, so each entry starts fully above the top edge
                // whatever its last offset was. With a scaled height H and gap P, it starts at -H
                // and ends at P.
                it.y = -heightAdjusted.toFloat()
                it.visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.in_app_message_top_banner).animate().translationYBy((heightAdjusted + paddingAdjusted).toFloat()).setDuration(500).start()
            }
        } else {
            findViewById<LinearLayout>(R.id.in_app_message_top_modal).also {
                it.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                messageHeight = it.measuredHeight
                val heightAdjusted = ScaleCalculator.multiplyRounded(messageHeight, density)
                val paddingAdjusted = ScaleCalculator.multiplyRounded(FlavorTheme.topInset + 15, density)
                // This is relative to the current position and relies on animateOut having reset
                // translationY to 0. The modal then moves from H below its layout spot to P above
                // it.
                it.y += heightAdjusted
                it.visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.in_app_message_top_modal).animate().translationYBy((-heightAdjusted - paddingAdjusted).toFloat()).setDuration(500).start()
            }
        }
    }

    private fun animateOut(action: (() -> Unit)?) {
        if (currentMessage?.messageType == DisplayType.TOP_BANNER) {
            val heightAdjusted = ScaleCalculator.multiplyRounded(messageHeight, density)
            val paddingAdjusted = ScaleCalculator.multiplyRounded(15, density)
            // Moving up by H plus P returns the banner to -H, off screen. No reset is needed
            // because animateIn sets y directly.
            findViewById<LinearLayout>(R.id.in_app_message_top_banner).animate().translationYBy((-heightAdjusted - paddingAdjusted).toFloat()).setDuration(400).withEndAction {
                findViewById<LinearLayout>(R.id.in_app_message_top_banner).visibility = View.INVISIBLE
                // The banner is hidden before the next message is shown.
                action?.invoke()
            }.start()
        }  else {
            val heightAdjusted = ScaleCalculator.multiplyRounded(messageHeight, density)
            // Here the value is H plus the inset gap, which is the full distance from the entry's
            // end point back to below the layout spot.
            val paddingAdjusted = heightAdjusted + ScaleCalculator.multiplyRounded(FlavorTheme.topInset + 15, density)
            // translationY is absolute, so the modal ends at this offset whatever its current one
            // is. The end action subtracts the same amount, putting translationY back to 0 for the
            // next animateIn.
            findViewById<LinearLayout>(R.id.in_app_message_top_modal).animate().translationY((paddingAdjusted).toFloat()).setDuration(400).withEndAction {
                findViewById<LinearLayout>(R.id.in_app_message_top_modal).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.in_app_message_top_modal).also {
                    it.y -= paddingAdjusted //this is to reset the layout position
                }
                action?.invoke()
            }.start()
        }
    }
}
