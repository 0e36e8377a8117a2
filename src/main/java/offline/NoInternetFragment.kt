/*
 * Inflates the offline screen, styles its retry button and texts from
 * NoInternetController.resources, and exposes small methods that the controller calls. A retry tap
 * disables and greys the button, then notifies the listener. The button stays disabled until
 * resetButtonStyle is called. Every public method works on view references and does nothing while
 * the view is absent.
 */
package offline

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import connectivity.OnRetryListener

class NoInternetFragment : Fragment() {
    // region Variables
    private var retryButton: MaterialButton? = null
    /**
     * Its visibility is what setOfflineVisible changes and what isOfflineLayoutVisible reports.
     */
    private var offlineLayout: View? = null
    /**
     * Null until setListener is called; a tap before that only disables the button.
     */
    private var listener: OnRetryListener? = null
    var viewCache = mutableMapOf<Int, View>()
    // endregion Variables

    // region Lifecycle
    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val noInternetView =
            layoutInflater.inflate(R.layout.default_no_internet_fragment, container, false)
        retryButton = noInternetView.findViewById(R.id.default_not_internet_try_again_button)

        // Measured height is zero before layout, so the radius is computed on each global layout
        // pass. The listener is never removed, so the radius follows later height changes.
        retryButton?.viewTreeObserver?.addOnGlobalLayoutListener { applyCornerRadius() }
        retryButton?.isAllCaps = NoInternetController.resources.isAllCaps()

        NoInternetController.resources.getPadding()?.let { padding ->
            retryButton?.setPadding(
                padding,
                padding,
                padding,
                padding,
            )
        }
        // A font lookup that throws is reported to the logger rather than crashing, and the steps
        // after the try block still run.
        try {
            // Without a context, all three font changes are skipped.
            context?.let { ctx ->
                NoInternetController.resources.getHeadingFontRes()?.let {
                    retryButton?.typeface = ResourcesCompat.getFont(ctx, it)
                }
                NoInternetController.resources.getTitleFontRes()?.let {
                    val typeface = ResourcesCompat.getFont(ctx, it)
                    noInternetView.findViewById<TextView>(R.id.default_not_internet_title)?.typeface =
                        typeface
                }
                NoInternetController.resources.getBodyFontRes()?.let {
                    val typeface = ResourcesCompat.getFont(ctx, it)
                    noInternetView.findViewById<TextView>(R.id.default_not_internet_sub_title)?.typeface =
                        typeface
                }
            }
        } catch (e: java.lang.Exception) {
            StoreAdapter.createLogger().reportException(e)
        }

        offlineLayout = noInternetView.findViewById(R.id.default_no_internet_offline_layout)
        // This is set only after styling, so clicks are handled only on a fully built view.
        retryButton?.setOnClickListener(this::onRetryClicked)
        return noInternetView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun clearViews() {
        viewCache.clear()
    }
    // endregion Lifecycle

    // region Private Methods
    private fun applyCornerRadius() {
        retryButton?.apply {
            // For example, a measured height of 56 px gives a radius of 28, which makes fully
            // rounded ends.
            cornerRadius = this.measuredHeight / 2
        }
        NoInternetController.resources.getCornerRadius()?.let {
            retryButton?.cornerRadius = it
        }
    }

    // endregion Private Methods

    // region Event Listeners
    private fun onRetryClicked(view: View) {
        // The button is disabled before the callback, so further taps cannot start another retry
        // while one is in progress.
        retryButton?.isEnabled = false
        retryButton?.background?.setTint(Color.GRAY)
        listener?.onRetry()
    }
    // endregion Event Listeners

    // region Public Methods
    fun isOfflineLayoutVisible(): Boolean = offlineLayout?.visibility == View.VISIBLE

    fun resetButtonStyle() {
        retryButton?.isEnabled = true
        // Without a context the button is enabled but keeps its gray tint.
        context?.getColor(R.color.main_color)?.let { retryButton?.background?.setTint(it) }
    }

    fun setListener(listener: OnRetryListener) {
        this.listener = listener
    }

    fun setOfflineVisible(visible: Boolean) {
        // INVISIBLE keeps the layout's space, so the surrounding views do not shift when it
        // toggles.
        offlineLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
    // endregion Public Methods
}
