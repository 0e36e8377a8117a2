/*
 * Binds one ListItem at a time: bind stores the view, and the getters look up the three children
 * in it on every call. A missing child is skipped because its getter returns null, and before any
 * bind all three return null.
 */
package welcome

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cards.CardBinder
import com.s4d.tre.prd.R

/**
 * Binds a [ListItem] to a welcome page view (welcome_screen_page_image, _title and _text).
 * The view getters return the views of the page bound last.
 */
open class BaseItemHolder : CardBinder<ListItem> {

    private var view: View? = null

    override fun bind(item: ListItem, view: View) {
        this.view = view
        imageView()?.setImageDrawable(item.icon)
        titleView()?.text = item.title
        textView()?.text = item.text
    }

    fun imageView(): ImageView? = view?.findViewById(R.id.welcome_screen_page_image)

    fun titleView(): TextView? = view?.findViewById(R.id.welcome_screen_page_title)

    fun textView(): TextView? = view?.findViewById(R.id.welcome_screen_page_text)
}
