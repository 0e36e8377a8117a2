/*
 * Shows an offline screen with a retry button and reports retry clicks to a registered
 * OnRetryListener. onCreateView inflates the layout and keeps the button and offline layout in
 * fields, so the public methods change nothing until a view exists. A click disables and grays the
 * button, then calls the listener; the button stays disabled until enableTryAgainButton is called.
 * On screens at most 1280 px tall, onCreateView also shrinks the layout margins.
 */
package app.ralvivo

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import connectivity.OnRetryListener

class NoInternetFragment : Fragment() {

  /* PUBLIC API */
  fun isOfflineLayoutVisible(): Boolean = offlineLayout?.visibility == View.VISIBLE

  /**
   * Undoes the disabled, grayed state left by onTryAgainClicked so another retry can start.
   */
  fun enableTryAgainButton() {
    tryAgainButton?.isEnabled = true
    tryAgainButton?.background?.setTint(Color.parseColor("#0A8020"))
  }

  fun setRetryListener(listener: OnRetryListener?) {
    retryListener = listener
  }

  /**
   * INVISIBLE rather than GONE keeps the layout's space, and isOfflineLayoutVisible then returns
   * false.
   */
  fun setOfflineVisible(visible: Boolean) {
    offlineLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  /* MAIN OVERRIDES */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    val fragmentView =
      layoutInflater.inflate(R.layout.pizza_hut_no_internet_fragment, container, false)
    tryAgainButton = fragmentView.findViewById(R.id.try_again_button)

    // Null when the fragment has no context, in which case the small-screen margin changes below
    // are skipped.
    val displayMetrics = context?.resources?.displayMetrics
    // 5 dp in pixels, truncated by toInt; at density 2.0 this gives 10 px.
    val cornerRadiusPx =
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, displayMetrics).toInt()

    // Apply shape after layout pass is complete
    tryAgainButton?.viewTreeObserver?.addOnGlobalLayoutListener {
        // The listener is not removed, so the radius is set again on every global layout pass.
        applyCornerRadius(cornerRadiusPx)
    }

    offlineLayout = fragmentView.findViewById(R.id.default_no_internet_offline_layout)

    tryAgainButton?.setOnClickListener { onTryAgainClicked(it) }

    // For example, a 1280 px screen gets a 90 dp image top margin, and a 700 px screen gets 60 dp;
    // both get a 20 dp button-row bottom margin.
    if (displayMetrics != null && displayMetrics.heightPixels <= 1280) {
      val buttonLayout = fragmentView.findViewById<LinearLayout>(R.id.pizza_hut_offline_button_view)

      // The as? cast gives null for other params types, and the margin is then left unchanged.
      val buttonLayoutParams = buttonLayout.layoutParams as? LinearLayout.LayoutParams
      buttonLayoutParams?.bottomMargin =
          TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics).toInt()

      val imageView = fragmentView.findViewById<ImageView>(R.id.pizza_hut_offline_image_view)
      val topMargin = if (displayMetrics.heightPixels <= 800) 60f else 90f

      val imageLayoutParams = imageView.layoutParams as? LinearLayout.LayoutParams
      imageLayoutParams?.topMargin =
          TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMargin, displayMetrics).toInt()
    }

    return fragmentView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  private val viewCache = mutableMapOf<Int, View?>()
  private var retryListener: OnRetryListener? = null
  /**
   * Both fields hold views from the latest onCreateView and are null before it runs.
   */
  private var tryAgainButton: MaterialButton? = null
  private var offlineLayout: View? = null

  private fun clearViewCache() {
    viewCache.clear()
  }

  private fun applyCornerRadius(cornerRadius: Int) {
    tryAgainButton?.cornerRadius = cornerRadius
  }

  /**
   * The button is disabled before the listener runs, so further clicks start no new retry until it
   * is re-enabled.
   */
  private fun onTryAgainClicked(view: View?) {
    tryAgainButton?.isEnabled = false
    tryAgainButton?.background?.setTint(Color.GRAY)
    retryListener?.onRetry()
  }
}
