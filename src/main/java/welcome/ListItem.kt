package welcome

import android.graphics.drawable.Drawable

/** One welcome screen page: an image, a title and a text. */
data class ListItem(val icon: Drawable?, val title: String, val text: String)
