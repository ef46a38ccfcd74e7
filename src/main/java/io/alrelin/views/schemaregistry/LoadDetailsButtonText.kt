/*
 * Builds the load-details button text from a progress count.
 */
package io.alrelin.views.schemaregistry

class LoadDetailsButtonText(private val view: SchemaRegistryView) : (Number?) -> String? {
    override fun invoke(it: Number?): String? {
        // A count of 3 with 10 subjects gives "LOAD DETAILS (3 / 10)"; a null or zero count gives
        // just "LOAD DETAILS".
        return "LOAD DETAILS" + if ((it?.toInt() ?: 0) > 0) " ($it / ${view.allSubjects.items.size})" else ""
    }
}
