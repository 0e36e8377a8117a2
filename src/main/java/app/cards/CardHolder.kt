/*
 * Keeps the inflated card view and passes it, with each item, to whichever binder is given at bind
 * time.
 */
package app.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardHolder<Z>(view: View): RecyclerView.ViewHolder(view) {
    private val cardView: View = view
    fun <T: CardBinder<Z>> bind(item: Z, bindingInterface: T) {
        bindingInterface.bind(item, cardView)
    }
}
