/*
 * Treats a null name as invalid and otherwise defers to hasValidName.
 */
package io.alrelin.views.schemaregistry

private object ValidNameCheck : (String?) -> Boolean {

    override fun invoke(name: String?): Boolean = when (name) {
        null -> false
        else -> name.hasValidName()
    }
}
