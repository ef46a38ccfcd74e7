/*
 * Uses the same refresh scheme as the fragment, except that the view forces a refresh only on its
 * first dock and later docks load without force. Caches are cleared only through the RefreshView
 * handler, because clearRegisteredCaches is private here.
 */
package io.alrelin.views.components

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.TrackableView
import io.alrelin.views.CloseCluster
import javafx.scene.Node
import java.util.concurrent.atomic.AtomicBoolean

abstract class RefreshableView(analytics: AnalyticsObject, title: String? = null, icon: Node? = null) :
    TrackableView(analytics, title, icon) {

    private val controllers: MutableList<ControllerWithCache> = mutableListOf()
    private val initialized = AtomicBoolean(false)

    private val eventListener = subscribe<RefreshView> {
        clearRegisteredCaches()
        load(true)
    }

    init {
        subscribe<CloseCluster> {
            eventListener.unsubscribe()
        }
    }
    override fun onDock() {
        super.onDock()
        // getAndSet returns the old flag, so the first dock passes true and every later dock
        // passes false.
        load(!initialized.getAndSet(true))
    }

    fun registerControllerWithCache(c: ControllerWithCache) {
        controllers.add(c)
    }

    private fun clearRegisteredCaches(key: String? = null) {
        controllers.forEach { it.clearCache(key) }
    }

    abstract fun load(forceRefresh: Boolean = false)
}
