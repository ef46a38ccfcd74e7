/*
 * Reloads the ksqlDB view with the argument true when invoked; the Unit input is ignored.
 */
package io.alrelin.ksqldb

internal class ReloadAfterUnit(private val view: KsqlDbView) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        view.load(true)
    }
}
