package app.analytics.events

class ProductItem {
    fun getName(): String = throw NullPointerException()
    fun getCategory(): String = throw NullPointerException()
    fun getVariant(): String = throw NullPointerException()
}
