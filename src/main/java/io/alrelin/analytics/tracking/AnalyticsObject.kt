/*
 * Lets any implementing type produce tracking records: each factory method wraps this object and
 * one Action constant in an ObjectAction, and name() derives an identifier from the runtime class.
 * For a nested class io.x.Screen.Settings in package io.x, stripping the "io.x." prefix from the
 * canonical name leaves "Screen.Settings", which is then passed through kebabcase(). Because the
 * class is read at runtime, subclasses get their own names without overriding name(). The type
 * needs a canonical name, which anonymous and local classes lack.
 */
package io.alrelin.analytics.tracking

/**
 * Objects that applies for analytics.
 */
interface AnalyticsObject {

    /** The name of the object, based on the class name relative to its package, transformed to kebab case */
    fun name(): String = this::class.java.let { it.canonicalName.substringAfter(it.packageName + '.').kebabcase() }

    /**
     * Every factory constructs a new ObjectAction on each call and keeps no state, so two calls
     * give two separate records with the same object and action.
     */
    fun added() = ObjectAction(this, Action.ADDED)
    fun cancelled() = ObjectAction(this, Action.CANCELLED)
    fun changed() = ObjectAction(this, Action.CHANGED)
    fun cleared() = ObjectAction(this, Action.CLEARED)
    fun closed() = ObjectAction(this, Action.CLOSED)
    fun connected() = ObjectAction(this, Action.CONNECTED)
    fun copied() = ObjectAction(this, Action.COPIED)
    fun created() = ObjectAction(this, Action.CREATED)
    fun deleted() = ObjectAction(this, Action.DELETED)
    fun disconnected() = ObjectAction(this, Action.DISCONNECTED)
    fun downloaded() = ObjectAction(this, Action.DOWNLOADED)
    fun duplicated() = ObjectAction(this, Action.DUPLICATED)
    fun emptied() = ObjectAction(this, Action.EMPTIED)
    fun ended() = ObjectAction(this, Action.ENDED)
    fun exported() = ObjectAction(this, Action.EXPORTED)
    fun failed() = ObjectAction(this, Action.FAILED)
    fun imported() = ObjectAction(this, Action.IMPORTED)
    fun launched() = ObjectAction(this, Action.LAUNCHED)
    fun loaded() = ObjectAction(this, Action.LOADED)
    /**
     * The camel-case method names map to the underscored constants, so loggedIn() records
     * LOGGED_IN.
     */
    fun loggedIn() = ObjectAction(this, Action.LOGGED_IN)
    fun loggedOut() = ObjectAction(this, Action.LOGGED_OUT)
    fun lost() = ObjectAction(this, Action.LOST)
    fun navigated() = ObjectAction(this, Action.NAVIGATED)
    fun opened() = ObjectAction(this, Action.OPENED)
    fun overridden() = ObjectAction(this, Action.OVERRIDDEN)
    fun pasted() = ObjectAction(this, Action.PASTED)
    fun paused() = ObjectAction(this, Action.PAUSED)
    /**
     * Records PROPERTY_CHANGED, which is a separate constant from the CHANGED recorded by
     * changed().
     */
    fun propertyChanged() = ObjectAction(this, Action.PROPERTY_CHANGED)
    fun ran() = ObjectAction(this, Action.RAN)
    fun reassigned() = ObjectAction(this, Action.REASSIGNED)
    fun reset() = ObjectAction(this, Action.RESET)
    fun removed() = ObjectAction(this, Action.REMOVED)
    fun restarted() = ObjectAction(this, Action.RESTARTED)
    fun resumed() = ObjectAction(this, Action.RESUMED)
    fun saved() = ObjectAction(this, Action.SAVED)
    fun selected() = ObjectAction(this, Action.SELECTED)
    fun sorted() = ObjectAction(this, Action.SORTED)
    fun started() = ObjectAction(this, Action.STARTED)
    fun stopped() = ObjectAction(this, Action.STOPPED)
    fun submitted() = ObjectAction(this, Action.SUBMITTED)
    fun tabSelected() = ObjectAction(this, Action.TAB_SELECTED)
    fun updated() = ObjectAction(this, Action.UPDATED)
    /**
     * Records VISITED; as with the other defaults, an implementing type may override it.
     */
    fun visited() = ObjectAction(this, Action.VISITED)

}
