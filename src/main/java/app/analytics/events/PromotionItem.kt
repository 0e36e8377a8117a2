package app.analytics.events

class PromotionItem {
    fun getName(): String = throw NullPointerException()
    fun getCategory(): String = throw NullPointerException()
}
