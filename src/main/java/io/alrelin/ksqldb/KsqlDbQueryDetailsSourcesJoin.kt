/*
 * Turns the sources list into one comma-separated string for the label binding; a null list gives
 * null.
 */
package io.alrelin.ksqldb

import javafx.collections.ObservableList

internal object KsqlDbQueryDetailsSourcesJoin : (ObservableList<String>?) -> String? {

    override fun invoke(it: ObservableList<String>?): String? {
        return it?.joinToString(", ")
    }

}
