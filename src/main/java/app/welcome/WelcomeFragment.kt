/*
 * Builds a swipeable welcome pager whose pages come from the companion factory: four pages of
 * image, title and text for the five listed flavors, and none for any other. The pager uses
 * CardAdapter with WelcomePageBinder, and a dots indicator follows it. A page-change callback
 * keeps the skip button's visibility and the next button's label matched to the current position.
 * Both buttons finish by calling the listener given to setListener, if one is set. onCreateView
 * inflates the layout and calls setupViews, which must run before any click or page event can
 * reach viewPager.
 */
package app.welcome

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.cards.CardAdapter
import app.support.ThreadDispatcher
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor
import welcome.ActionListener
import welcome.ListItem

/** Fragment which is hosting welcome screen views. */
class WelcomeFragment : Fragment() {

    /**
     * Object for creating welcome screen pages data.
     */
    companion object WelcomePagesFactory {

        /** Creates pages listing for currently configured flavor. */
        fun getPages(context: Context): List<ListItem> {
            // Only the five flavors below get pages; any other detected flavor yields an empty
            // list, so the pager has zero items.
            return when (CustomerConfig.ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.qaPizzaHutES,
                ConsumerAppFlavor.prePizzaHutES,
                ConsumerAppFlavor.prdPizzaHutES,
                ConsumerAppFlavor.prdPizzaHutMX,
                ConsumerAppFlavor.prePizzaHutMX -> {
                    val image1 = ContextCompat.getDrawable(context, R.drawable.welcome_screen_step1)
                    val title1 = context.getString(R.string.welcome_screen_step1_title)
                    val text1 = context.getString(R.string.welcome_screen_step1_text)

                    val image2 = ContextCompat.getDrawable(context, R.drawable.welcome_screen_step2)
                    val title2 = context.getString(R.string.welcome_screen_step2_title)
                    val text2 = context.getString(R.string.welcome_screen_step2_text)

                    val image3 = ContextCompat.getDrawable(context, R.drawable.welcome_screen_step3)
                    val title3 = context.getString(R.string.welcome_screen_step3_title)
                    val text3 = context.getString(R.string.welcome_screen_step3_text)

                    val image4 = ContextCompat.getDrawable(context, R.drawable.welcome_screen_step4)
                    val title4 = context.getString(R.string.welcome_screen_step4_title)
                    val text4 = context.getString(R.string.welcome_screen_step4_text)

                    // List order is page order, so the last index here, 3, is where the buttons
                    // switch to their finishing state.
                    listOf(
                        ListItem(image1, title1, text1),
                        ListItem(image2, title2, text2),
                        ListItem(image3, title3, text3),
                        ListItem(image4, title4, text4)
                    )
                }
                else -> emptyList()
            }
        }
    }

    private var listener: ActionListener? = null
    private var nextButton: MaterialButton? = null
    private var skipButton: MaterialButton? = null

    /**
     * Assigned in setupViews; the click handler and page callback read it, so they depend on
     * setupViews having run first.
     */
    private lateinit var viewPager: ViewPager2

    /**
     * With no listener set, finishing does nothing and the screen stays open.
     */
    private fun notifyFinished() {
        listener?.onAction()
    }

    private fun setupViews(view: View) {
        val indicator = view.findViewById<DotsIndicator>(R.id.dots_indicator)

        val ctx = view.context
        viewPager = view.findViewById(R.id.view_pager)

        val items = WelcomePagesFactory.getPages(ctx)
        val adapter = CardAdapter(items, R.layout.pizza_hut_welcome_screen_page, WelcomePageBinder())
        viewPager.adapter = adapter
        indicator.setViewPager2(viewPager)

        // With four pages, clicks on pages 0 to 2 advance with animation, and a click on page 3
        // finishes. With zero pages, itemCount - 1 is -1, so currentItem 0 is not below it and the
        // first click finishes.
        nextButton = view.findViewById<MaterialButton>(R.id.button_next)?.apply {
            setOnClickListener {
                val currentPage = viewPager.currentItem
                if (currentPage < (adapter.itemCount - 1)) {
                    viewPager.setCurrentItem(currentPage + 1, true)
                    // These match what onPageSelected sets for a page that is not the last.
                    skipButton?.visibility = View.VISIBLE
                    nextButton?.text = this@WelcomeFragment.getString(R.string.welcome_screen_pager_next)
                } else {
                    notifyFinished()
                }
            }
        }

        skipButton = view.findViewById<MaterialButton>(R.id.button_skip)?.apply {
            setOnClickListener {
                notifyFinished()
            }
        }

        // Fires for swipes as well as button moves, so both paths update the buttons. INVISIBLE
        // hides skip on the last page but keeps its space in the layout.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                ThreadDispatcher.runOnMain {
                    if (position == (adapter.itemCount - 1)) {
                        skipButton?.visibility = View.INVISIBLE
                        nextButton?.text = "Empezar"
                    } else {
                        skipButton?.visibility = View.VISIBLE
                        nextButton?.text = this@WelcomeFragment.getString(R.string.welcome_screen_pager_next)
                    }
                }
            }
        })

        // Only the page at exactly offset 0 is fully opaque; any other offset, including partway
        // through a swipe, draws at 0.6 alpha.
        viewPager.setPageTransformer { page, position -> page.alpha = if (position == 0.0f) 1.0f else 0.6f }
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated with attachToRoot false, because the fragment system attaches the returned view
        // to the container itself.
        val view = inflater.inflate(R.layout.pizza_hut_welcome_screen_fragment, container, false)
        setupViews(view)

        return view
    }
}
