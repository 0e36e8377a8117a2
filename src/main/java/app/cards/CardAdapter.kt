/*
 * Adapts a fixed list to a RecyclerView: every row inflates the same layout, and the supplied
 * CardBinder fills it through CardHolder when a position is bound.
 */
package app.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class CardAdapter<T>
constructor(cards: List<T>, @LayoutRes private val layoutId: Int, private val binder: CardBinder<T>): RecyclerView.Adapter<CardHolder<T>>() {
    private var items: List<T> = cards

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CardHolder<T>, position: Int) {
        holder.bind(items[position], binder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder<T> {
        // attachToRoot is false because RecyclerView attaches row views itself; parent still
        // supplies the layout params.
        return CardHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }
}
