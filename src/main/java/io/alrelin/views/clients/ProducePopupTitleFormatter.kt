/*
 * Builds a title: "orders" gives "Produce to Topic: orders", and null gives "Produce to Topic".
 */
package io.alrelin.views.clients

object ProducePopupTitleFormatter : (String?) -> String {
    override fun invoke(topic: String?): String {
        return "Produce to Topic${topic?.let { ": $it" } ?: ""}"
    }
}
