/*
 * Builds one tab-bar entry from a remote configuration item. All values are resolved once in the
 * initializer through the application context: text, an https URL on the configured host, an
 * optional image URI, a placeholder drawable and a type.
 */
package ui.tabbar

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarNavigationItem

class TabBarItem(item: RCTabBarNavigationItem) {
    val text: String
    val url: Uri
    private var imageUri: Uri?
    var type: ItemType
        private set
    var placeholder: Drawable?
        private set

    enum class ItemType {
        SIMPLE,
        CART,
        ACCOUNT,
        UNKNOWN;

        companion object {
            /**
             * Matching ignores case, so "Cart" gives CART; any unrecognized value gives UNKNOWN.
             */
            fun fromString(value: String): ItemType {
                return when (value.lowercase()) {
                    "simple" -> SIMPLE
                    "cart" -> CART
                    "account" -> ACCOUNT
                    else -> UNKNOWN
                }
            }
        }
    }

    init {
        text = item.itemText
        // itemUrlString is appended directly after the host with no separator added.
        url = Uri.parse("https://" + CustomerConfig.host + item.itemUrlString)
        type = ItemType.UNKNOWN
        imageUri = null
        val context = ConsumerApp.mainApplicationContext
        placeholder = ContextCompat.getDrawable(context, R.drawable.ic_tab_bar_placeholder)
        // The name is "ic_" plus placeholderImage with hyphens turned into underscores, so
        // "shopping-bag" looks up ic_shopping_bag. getIdentifier returns 0 when no such drawable
        // exists, which keeps the generic placeholder.
        val identifier = context.resources.getIdentifier(
            context.packageName + ":drawable/ic_" + item.placeholderImage.replace("-", "_", false),
            "drawable",
            context.packageName
        )
        if (identifier > 0) {
            val drawable = ContextCompat.getDrawable(context, identifier)
            if (drawable != null) {
                placeholder = drawable
            }
        }

        val imageUrl = item.itemImageUrlString
        // A null or empty image URL leaves imageUri null; a parse failure is reported to the
        // logger instead of being thrown.
        try {
            if (imageUrl != null) {
                if (imageUrl.length > 0) {
                    imageUri = Uri.parse(imageUrl)
                }
            }
        } catch (e: Exception) {
            StoreAdapter.createLogger().reportException(e)
        }
        type = ItemType.fromString(item.type)
    }
}
