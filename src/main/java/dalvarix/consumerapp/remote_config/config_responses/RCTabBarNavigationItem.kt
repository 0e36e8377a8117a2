package dalvarix.consumerapp.remote_config.config_responses

import com.google.gson.annotations.SerializedName

/**
 * tab bar item class
 */
data class RCTabBarNavigationItem(
    var itemOrder: Int = 0,
    var itemText: String = "",
    @SerializedName("itemImageUrl") var itemImageUrlString: String? = null,
    @SerializedName("itemClickUrl") var itemUrlString: String = "",
    var placeholderImage: String = "",
    var type: String = ""
)
