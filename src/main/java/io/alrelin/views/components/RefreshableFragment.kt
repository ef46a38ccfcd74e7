/*
 * Loads the fragment's content each time it is docked, forcing a refresh only when the
 * queryForceRefresh parameter asks for it. A RefreshView event clears every registered controller
 * cache and then forces a reload. A CloseCluster event detaches that refresh listener.
 */
package io.alrelin.views.components

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.views.CloseCluster
import javafx.scene.Node

abstract class RefreshableFragment(analytics: AnalyticsObject, title: String? = null, icon: Node? = null) :
    TrackableFragment(analytics, title, icon) {

    val queryForceRefresh: Boolean by param(false)
    private val controllers: MutableList<ControllerWithCache> = mutableListOf()
    /**
     * Caches are cleared before load(true) so that the forced load cannot read stale cached
     * entries.
     */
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
        load(queryForceRefresh)
    }

    fun registerControllerWithCache(c: ControllerWithCache) {
        controllers.add(c)
    }

    fun clearRegisteredCaches(key: String? = null) {
        controllers.forEach { it.clearCache(key) }
    }

    abstract fun load(forceRefresh: Boolean = false)
}
