/*
 * Gives the records tab hint: a progress message while the count is positive, otherwise an
 * explanation.
 */
package io.alrelin.views.schemaregistry

val recordsTabHint: (Number?) -> String? = {
    if (it != null && it.toInt() > 0) {
        "Crunching $it subjects to look for the entities..."
    } else {
        "Here are all the entities found in the latest version of the subjects. " +
                "One subject can reference many \"record\"s."
    }
}
