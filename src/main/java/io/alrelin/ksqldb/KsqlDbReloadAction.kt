/*
 * Reloads the view with forceRefresh set; it serves as the types tab's onDrop callback.
 */
package io.alrelin.ksqldb

class KsqlDbReloadAction(private val view: KsqlDbView) : Function0<Unit> {

    override fun invoke() {
        view.load(forceRefresh = true)
    }
}
