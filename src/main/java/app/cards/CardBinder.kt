/*
 * Contract that fills one inflated card view from one item.
 */
package app.cards

import android.view.View

interface CardBinder<T> {
    fun bind(card: T, v: View)
}
