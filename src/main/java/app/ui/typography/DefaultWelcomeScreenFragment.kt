/*
 * Builds a welcome screen: a swipeable pager of intro pages chosen by the detected app flavor,
 * with page dots, Next and Skip controls, and Guest and Login buttons. onCreateView inflates the
 * layout and hands it to setupViews, which wires the adapter, indicator, click handlers, fonts and
 * layout listeners. Click and layout callbacks go to companion functions that take the fragment as
 * a parameter and read its button fields and pager directly. Skip, Guest and Login all end in
 * notifyFinished, which forwards to the externally set listener; Login also posts an event first.
 */
package app.ui.typography

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.cards.CardAdapter
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import events.LoginClickedEvent
import kotlin.math.ceil
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import welcome.ActionListener
import welcome.ListItem
import dalvarix.consumerapp.CustomerConfig

/**
 * Hosts the welcome pager; the owner learns that the user is done through listener rather than
 * through any return value.
 */
class DefaultWelcomeScreenFragment : Fragment() {

    /**
     * Assigned only in setupViews, so onNextClicked must not run before onCreateView has
     * completed.
     */
    private lateinit var viewPager: ViewPager2
    /**
     * Button fields are filled in setupViews and read later by the companion handlers and layout
     * callbacks; they stay null if the layout lacks the matching id, and every use goes through a
     * safe call.
     */
    private var nextButton: MaterialButton? = null
    private var skipButton: MaterialButton? = null
    private var guestButton: MaterialButton? = null
    private var loginButton: MaterialButton? = null

    /**
     * Set by the hosting code; while it is null, Skip, Guest and Login still run but finishing has
     * no effect.
     */
    var listener: ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base Fragment returns no view here, so the result is ignored and the inflated layout
        // is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.default_welcome_screen_fragment, container, false)

        setupViews(root)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shared exit path for Skip, Guest and Login.
     */
    private fun notifyFinished() {
        listener?.onAction()
    }

    /**
     * Does all wiring in one pass; the order matters where noted, since the indicator needs the
     * adapter and the button listeners capture the same adapter instance.
     */
    private fun setupViews(view: View) {
        val dotsIndicator = view.findViewById<DotsIndicator>(R.id.dots_indicator)

        val context = view.context

        viewPager = view.findViewById(R.id.view_pager)

        // The page count drives the later cases: one page hides the pager controls, and the last
        // index decides when Next is disabled.
        val items = loadPages(context)

        val adapter = CardAdapter(items, R.layout.default_welcome_screen_page, TypefaceBinder())

        viewPager.adapter = adapter

        // DotsIndicator reads the pager's adapter, so it must be attached after the adapter is set.
        dotsIndicator.setViewPager2(viewPager)

        // Hide the pager controls when there is only one page
        val pagerContainer = view.findViewById<LinearLayout>(R.id.pager_container)
        // Exactly one page leaves nothing to swipe to, so the dots and Next/Skip row are removed
        // from layout entirely; an empty list does not match this check.
        if (items.size == 1) {
            pagerContainer.visibility = View.GONE
        }

        nextButton = view.findViewById(R.id.button_next)
        nextButton?.apply {
            setOnClickListener {
                onNextClicked(this@DefaultWelcomeScreenFragment, adapter, context, it)
            }
        }

        skipButton = view.findViewById(R.id.button_skip)
        skipButton?.apply {
            setOnClickListener {
                onSkipClicked(this@DefaultWelcomeScreenFragment, it)
            }
        }

        guestButton = view.findViewById(R.id.button_guest)
        guestButton?.apply {
            setOnClickListener {
                onGuestClicked(this@DefaultWelcomeScreenFragment, it)
            }
        }

        // Guest and Login text is upper-cased only when usesAltFont returns true; otherwise
        // all-caps is turned off explicitly.
        guestButton?.isAllCaps = FlavorFontHost.usesAltFont()

        loginButton = view.findViewById(R.id.button_login)
        loginButton?.apply {
            setOnClickListener {
                onLoginClicked(this@DefaultWelcomeScreenFragment, it)
            }
        }

        loginButton?.isAllCaps = FlavorFontHost.usesAltFont()

        // Without a value from getCornerRadius, no corner listeners are added and the drawable's
        // own radius stays.
        val cornerRadius = FlavorFontHost.getCornerRadius()

        // The value is a plain Int, converted to a float radius when applied.
        if (cornerRadius != null) {
            // Global layout fires repeatedly, so the radius is reapplied after every layout pass,
            // not set once.
            loginButton?.viewTreeObserver?.addOnGlobalLayoutListener {
                // this here is the fragment, captured from the enclosing setupViews call, so each
                // layout pass reads the current loginButton background.
                updateLoginCornerRadius(this, cornerRadius)
            }

            guestButton?.viewTreeObserver?.addOnGlobalLayoutListener {
                updateGuestCornerRadius(this, cornerRadius)
            }
        }

        // Apply font overrides if available
        val bodyFontRes = FlavorFontHost.getBodyFont()
        if (bodyFontRes != null) {
            // Without the font override the buttons keep their layout typeface.
            val bodyTypeface = androidx.core.content.res.ResourcesCompat.getFont(context, bodyFontRes)
            nextButton?.typeface = bodyTypeface
            skipButton?.typeface = bodyTypeface
        }

        val titleFontRes = FlavorFontHost.getAccentFont()
        if (titleFontRes != null) {
            // Guest and Login share the accent typeface while Next and Skip use the body typeface.
            val titleTypeface = androidx.core.content.res.ResourcesCompat.getFont(context, titleFontRes)
            guestButton?.typeface = titleTypeface
            loginButton?.typeface = titleTypeface
        }

        // Runs on every layout pass of the whole view tree, so text sizes and, in compact layout,
        // ripple insets are recomputed after each pass.
        view.viewTreeObserver.addOnGlobalLayoutListener { syncButtonTextSizes(this) }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // For three pages, positions 0 and 1 keep Next enabled and position 2 disables it;
                // with no pages, itemCount - 1 is -1, so every position counts as last.
                val isLastItem = position >= adapter.itemCount - 1
                if (!isLastItem) {
                    nextButton?.isEnabled = true
                    nextButton?.setTextColor(context.getColor(R.color.welcome_screen_pager_main_color))
                } else {
                    nextButton?.isEnabled = false
                    nextButton?.setTextColor(context.getColor(R.color.color_light_gray))
                }
            }
        })

        // Only the settled page is fully opaque, the others are dimmed
        val pageTransformer = ViewPager2.PageTransformer { page, position ->
            updatePageAlpha(page, position)
        }

        // The transformer is called for each attached page on every scroll frame, not just when a
        // page settles.
        viewPager.setPageTransformer(pageTransformer)
    }


    // Fits the bottom border layer of the ripple to the button's text alignment
    private fun applyRippleInset(button: MaterialButton) {
        context?.let { ctx ->
            val bg = androidx.core.content.ContextCompat.getDrawable(ctx, R.drawable.pager_bottom_border)
            // If the resource is not a ripple, the button keeps its current background.
            val ripple = bg as? RippleDrawable ?: return
            val paint = button.paint
            val textWidth = ceil(paint.measureText(button.text.toString()).toDouble())
            // Example: width 300, text width 120 and paddingRight 10 give 300 - 120 - 40 = 140,
            // used as the left inset for end-aligned text or as the layer width otherwise.
            val padding = button.paddingRight * 4
            when (button.textAlignment) {
                // End-aligned text sits at the right, so the border layer is pushed in from the
                // left to start under the text.
                View.TEXT_ALIGNMENT_TEXT_END,
                View.TEXT_ALIGNMENT_VIEW_END -> {
                    ripple.setLayerInsetLeft(0, (button.width - textWidth).toInt() - padding)
                }
                else -> {
                    // Any other alignment keeps the layer at the left edge and limits its width so
                    // it ends near where the text ends.
                    ripple.setLayerInsetLeft(0, 0)
                    ripple.setLayerWidth(0, (button.width - textWidth).toInt() - padding)
                }
            }
            // The background is reassigned on every call because the drawable is fetched again
            // each time.
            ViewCompat.setBackground(button, ripple)
        }
    }

    companion object {

        /**
         * Returns one, two or three pages depending on the detected flavor; any flavor not listed
         * gets an empty list. Page n always uses the step-n icon, title and text resources.
         */
        fun loadPages(context: Context): List<ListItem> {
            return when (CustomerConfig.ConsumerAppFlavor.detect()) {
                CustomerConfig.ConsumerAppFlavor.preConsumerApp,
                CustomerConfig.ConsumerAppFlavor.preDemo1 -> {
                    listOf(
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step1
                            ),
                            title = context.getString(R.string.welcome_screen_step1_title),
                            text = context.getString(R.string.welcome_screen_step1_text)
                        ),
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step2
                            ),
                            title = context.getString(R.string.welcome_screen_step2_title),
                            text = context.getString(R.string.welcome_screen_step2_text)
                        ),
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step3
                            ),
                            title = context.getString(R.string.welcome_screen_step3_title),
                            text = context.getString(R.string.welcome_screen_step3_text)
                        )
                    )
                }

                CustomerConfig.ConsumerAppFlavor.preNewYorkPizza,
                CustomerConfig.ConsumerAppFlavor.prdNewYorkPizza,
                CustomerConfig.ConsumerAppFlavor.preNewYorkPizzaDE,
                CustomerConfig.ConsumerAppFlavor.prdNewYorkPizzaDE,
                CustomerConfig.ConsumerAppFlavor.preNewYorkPizzaBE,
                CustomerConfig.ConsumerAppFlavor.prdNewYorkPizzaBE -> {
                    // One-page flavors: setupViews hides the pager controls for these.
                    listOf(
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step1
                            ),
                            title = context.getString(R.string.welcome_screen_step1_title),
                            text = context.getString(R.string.welcome_screen_step1_text)
                        )
                    )
                }

                CustomerConfig.ConsumerAppFlavor.preApacheRoI,
                CustomerConfig.ConsumerAppFlavor.prdApacheRoI,
                CustomerConfig.ConsumerAppFlavor.preApacheNI,
                CustomerConfig.ConsumerAppFlavor.prdApacheNI -> {
                    listOf(
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step1
                            ),
                            title = context.getString(R.string.welcome_screen_step1_title),
                            text = context.getString(R.string.welcome_screen_step1_text)
                        ),
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step2
                            ),
                            title = context.getString(R.string.welcome_screen_step2_title),
                            text = context.getString(R.string.welcome_screen_step2_text)
                        )
                    )
                }

                CustomerConfig.ConsumerAppFlavor.preTrentaPizza,
                CustomerConfig.ConsumerAppFlavor.prdTrentaPizza,
                CustomerConfig.ConsumerAppFlavor.preBakkerBartNL,
                CustomerConfig.ConsumerAppFlavor.prdBakkerBartNL,
                CustomerConfig.ConsumerAppFlavor.prdHerbiesPizzaUK -> {
                    listOf(
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step1
                            ),
                            title = context.getString(R.string.welcome_screen_step1_title),
                            text = context.getString(R.string.welcome_screen_step1_text)
                        ),
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step2
                            ),
                            title = context.getString(R.string.welcome_screen_step2_title),
                            text = context.getString(R.string.welcome_screen_step2_text)
                        ),
                        ListItem(
                            icon = androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.welcome_screen_step3
                            ),
                            title = context.getString(R.string.welcome_screen_step3_title),
                            text = context.getString(R.string.welcome_screen_step3_text)
                        )
                    )
                }

                else -> {
                    emptyList()
                }
            }
        }

        /**
         * At the last page Next does nothing but grey itself out, the same state onPageSelected
         * sets when the last page is selected.
         */
        private fun onNextClicked(
            fragment: DefaultWelcomeScreenFragment,
            adapter: CardAdapter<ListItem>,
            context: Context,
            view: View
        ) {
            val pagerPosition = fragment.viewPager.currentItem
            val isLastItem = pagerPosition >= adapter.itemCount - 1
            if (!isLastItem) {
                // smoothScroll is true, so the page animates, and the page callback then updates
                // Next for the new position.
                fragment.viewPager.setCurrentItem(pagerPosition + 1, true)
            } else {
                fragment.nextButton?.isEnabled = false
                fragment.nextButton?.setTextColor(context.getColor(R.color.color_light_gray))
            }
        }

        /**
         * Skip and Guest both finish without posting any event.
         */
        private fun onSkipClicked(fragment: DefaultWelcomeScreenFragment, view: View) {
            fragment.notifyFinished()
        }

        private fun onGuestClicked(fragment: DefaultWelcomeScreenFragment, view: View) {
            fragment.notifyFinished()
        }

        private fun onLoginClicked(fragment: DefaultWelcomeScreenFragment, view: View) {
            // The login event is posted before the listener is told to finish.
            EventBus.getDefault().post(LoginClickedEvent())
            fragment.notifyFinished()
        }

        /**
         * Caps both Next and Skip at the smaller of their current pixel sizes so they render at
         * the same size. Example: 18px and 14px give auto-size between 5 and 14px in 2px steps for
         * both. A missing button counts as 0px.
         */
        private fun syncButtonTextSizes(fragment: DefaultWelcomeScreenFragment) {
            val nextSize = fragment.nextButton?.textSize ?: 0f
            val skipSize = fragment.skipButton?.textSize ?: 0f
            val uniformSize = min(nextSize, skipSize)
            fragment.nextButton?.apply {
                androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    5, uniformSize.toInt(),
                    2,
                    TypedValue.COMPLEX_UNIT_PX
                )
                // Ripple insets depend on the text width just fixed, so they are applied after the
                // auto-size call.
                if (FlavorFontHost.isCompactLayout()) {
                    fragment.applyRippleInset(this)
                }
            }
            fragment.skipButton?.apply {
                androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    5, uniformSize.toInt(),
                    2,
                    TypedValue.COMPLEX_UNIT_PX
                )
                if (FlavorFontHost.isCompactLayout()) {
                    fragment.applyRippleInset(this)
                }
            }
        }

        /**
         * Only a page at exactly position 0, centred and settled, is fully opaque; during a swipe,
         * for example at 0.5 or -0.3, every page is dimmed to 0.6.
         */
        private fun updatePageAlpha(page: View, position: Float) {
            if (position == 0f) {
                page.alpha = 1f
            } else {
                page.alpha = 0.6f
            }
        }

        /**
         * Applies only if the login background is a ripple; each of the mask and visible layer is
         * updated only when found by id as a GradientDrawable, so a missing layer is skipped. Both
         * get the radius so the ripple stays within the same rounded shape.
         */
        private fun updateLoginCornerRadius(fragment: DefaultWelcomeScreenFragment, cornerRadius: Int) {
            val ripple = fragment.loginButton?.background as? RippleDrawable
            if (ripple != null) {
                val mask = ripple.findDrawableByLayerId(R.id.main_rounder_borderless_button_mask) as? GradientDrawable
                val layer = ripple.findDrawableByLayerId(R.id.main_rounder_borderless_button_layer) as? GradientDrawable
                mask?.cornerRadius = cornerRadius.toFloat()
                layer?.cornerRadius = cornerRadius.toFloat()
            }
        }

        /**
         * Same steps as the login version, but using the guest button's own mask and layer ids.
         */
        private fun updateGuestCornerRadius(fragment: DefaultWelcomeScreenFragment, cornerRadius: Int) {
            val ripple = fragment.guestButton?.background as? RippleDrawable
            if (ripple != null) {
                val mask = ripple.findDrawableByLayerId(R.id.welcome_screen_continue_as_guest_button_mask) as? GradientDrawable
                val layer = ripple.findDrawableByLayerId(R.id.welcome_screen_continue_as_guest_button_layer) as? GradientDrawable
                mask?.cornerRadius = cornerRadius.toFloat()
                layer?.cornerRadius = cornerRadius.toFloat()
            }
        }
    }
}
