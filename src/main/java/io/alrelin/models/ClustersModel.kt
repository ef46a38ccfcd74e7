/*
 * Holds the cluster configurations in one observable list, kept sorted after every change by the
 * chosen ordering, which defaults to ALPHA. A Limit setting feeds a derived binding that decides
 * which clusters count as enabled. Under Limited, managed clusters are always enabled, and
 * unmanaged ones are ranked by last use before the limit is applied. Mutators and setters return
 * the model, so calls can be chained.
 */
package io.alrelin.models

import io.alrelin.SafeProperty
import io.alrelin.empty
import io.alrelin.feature.Limit
import io.alrelin.nonNullObjectBinding
import javafx.beans.binding.Binding
import javafx.beans.binding.BooleanBinding
import javafx.beans.property.ReadOnlyListProperty
import javafx.beans.property.SimpleListProperty
import org.slf4j.LoggerFactory
import tornadofx.asObservable
import tornadofx.booleanBinding

class ClustersModel : Model() {

    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Only this class changes the list; callers see it through the read-only all property.
     */
    private val allInternal = SimpleListProperty(mutableListOf<ClusterConfigurationJson>().asObservable())

    val all: ReadOnlyListProperty<ClusterConfigurationJson> = allInternal

    private var ordering: Ordering = defaultOrdering
    private val limitConfiguration = SafeProperty<Limit>(Limit.Unlimited)
    /**
     * Recomputed whenever the limit setting or the cluster list changes, because both are its
     * dependencies.
     */
    private val limit: Binding<LimitClusters>

    init {
        limit = limitConfiguration.nonNullObjectBinding(allInternal) {
            when (it) {
                is Limit.Limited -> {
                    // Managed clusters are always enabled; the limit only applies to the most recently used unmanaged ones
                    val (managed, unManaged) = allInternal.partition { c -> c.isManaged }
                    // If sorting throws, the warning is logged and the unsorted unmanaged list is
                    // used, so the binding still yields a value.
                    val unmanagedClusters = try {
                        unManaged.sortedWith(Ordering.LAST_USAGE.comparator)
                    } catch (e: Exception){
                        logger.warn("Error ordering clusters by LAST_USAGE",e)
                        unManaged
                    }
                    Limited(it.applyOn(unmanagedClusters) + managed)
                }
                Limit.Unlimited -> Unlimited
                else -> throw IllegalStateException()
            }
        }
    }

    fun limit(limit: Limit): ClustersModel {
        this.limitConfiguration.set(limit)
        return this
    }

    /**
     * Replaces the whole contents, then re-sorts.
     */
    fun set(clusters: MutableList<ClusterConfigurationJson>): ClustersModel {
        allInternal.setAll(clusters)
        ensureOrdered()
        return this
    }

    fun noClusterConfiguredYet(): BooleanBinding = allInternal.empty()

    fun add(newConfig: ClusterConfigurationJson): ClustersModel {
        allInternal.add(newConfig)
        ensureOrdered()
        return this
    }

    /**
     * Matches by internalId, while remove relies on the list's own equality of items.
     */
    operator fun contains(item: ClusterConfigurationJson) = allInternal.any { it.internalId == item.internalId }

    fun remove(item: ClusterConfigurationJson): ClustersModel {
        allInternal.remove(item)
        ensureOrdered()
        return this
    }

    fun findLast(predicate: (ClusterConfigurationJson) -> Boolean): ClusterConfigurationJson? =
        allInternal.findLast(predicate)

    fun hasMultipleClusters(): Boolean = allInternal.size > 1

    /**
     * Sorts in place after each change; on an exception it logs the ordering name and leaves the
     * list as the sort left it.
     */
    fun ensureOrdered() {
        try {
            allInternal.sortWith(ordering.comparator)
        }catch (e: Exception){
            logger.warn("Error ordering clusters: "+ ordering.name,e)
        }
    }

    /**
     * A null ordering falls back to ALPHA.
     */
    fun setOrdering(ordering: Ordering?): ClustersModel {
        this.ordering = ordering ?: defaultOrdering
        ensureOrdered()
        return this
    }

    fun isEnabled(cluster: ClusterConfigurationJson?) = limit.value.isEnabled(cluster)

    /**
     * Returns a JavaFX FilteredList view over the list, which asks the current limit about each
     * cluster.
     */
    fun enabledClusters(): List<ClusterConfigurationJson> = allInternal.filtered { isEnabled(it) }

    /**
     * Follows changes to the limit binding; a null item or null limit yields false.
     */
    fun enabled(item: ClusterConfigurationJson?) = limit.booleanBinding {
        it?.isEnabled(item) ?: false
    }


    /**
     * Managed clusters are not counted, e.g. a limit of 3 with one managed and three unmanaged
     * clusters gives 3 >= 3, so true.
     */
    fun hasReachedLimit() = limitConfiguration.booleanBinding(allInternal) {
        when (it) {
            is Limit.Limited -> allInternal.filterNot { c -> c.isManaged }.size >= it.limit
            Limit.Unlimited -> false
            null -> false
        }
    }

    enum class Ordering(internal val comparator: Comparator<ClusterConfigurationJson>) {
        /**
         * Larger lastUsed comes first, e.g. 5 before 3.
         */
        LAST_USAGE(Comparator { c1, c2 ->
            if (c1.lastUsed > c2.lastUsed) -1 else 1
        }),
        /**
         * Plain String.compareTo, so uppercase names sort before lowercase ones.
         */
        ALPHA(Comparator { c1, c2 ->
            c1.clusterName.compareTo(c2.clusterName)
        }),
    }

    /**
     * Membership is by internalId; null is never enabled.
     */
    private class Limited(val values: List<ClusterConfigurationJson>) : LimitClusters {
        override fun isEnabled(cluster: ClusterConfigurationJson?) =
            if (cluster == null) false else values.any { it.internalId == cluster.internalId }
    }

    /**
     * Any non-null cluster is enabled.
     */
    private object Unlimited : LimitClusters {
        override fun isEnabled(cluster: ClusterConfigurationJson?): Boolean = cluster != null
    }

    companion object {
        private val defaultOrdering = Ordering.ALPHA
    }

    interface LimitClusters {
        fun isEnabled(cluster: ClusterConfigurationJson?): Boolean
    }
}
