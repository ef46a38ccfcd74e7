/*
 * Keeps two notification lists, a global one stored in the app config and one stored with the
 * cluster selected at construction, and binds their visible items into a single list sorted newest
 * first. The counts are derived from that list. Collecting `watchNotifications` merges items sent
 * through `emit` with items from the remote source. Each batch goes through
 * `updateNotificationsList`, which removes duplicates, caps the list and saves it. It can also
 * push one item to the popout channel, which `popout` exposes as a debounced flow.
 */
package io.alrelin.notification

import io.alrelin.common.epochMillis
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.javafx
import io.alrelin.nonNullObjectBinding
import io.alrelin.notification.source.AlrelinIoNotificationSource
import io.alrelin.notification.source.AlrelinNotificationChannel
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import javafx.beans.binding.IntegerBinding
import javafx.beans.binding.StringBinding
import javafx.beans.property.ListProperty
import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import org.slf4j.LoggerFactory
import tornadofx.Controller
import tornadofx.asObservable
import tornadofx.integerBinding
import tornadofx.stringBinding

class NotificationController : Controller() {
    val logger = LoggerFactory.getLogger(javaClass)

    private val kafkaAdmin: KafkaAdminController by inject()
    private val clusterConfigurationController: ClusterConfigurationController by inject()

    val alrelinNotifConfig: NotificationConfigJson
    val clusterNotifConfig: ClusterNotificationConfigJson
    private val alrelinNotificationChannel: AlrelinNotificationChannel
    private val popoutNotificationChannel: Channel<NotificationItemJson>

    val displayedNotifications: ListProperty<NotificationItemJson>
    val allCount: IntegerBinding
    val notSeenCount: IntegerBinding
    val notSeenCountHuman: StringBinding

    init {
        // If "notifConfigs" is absent from the app config, an empty default config is used.
        alrelinNotifConfig = (app.config.jsonObject("notifConfigs")
            ?.let { NotificationConfigJson().apply { updateModel(it) } })
            ?: NotificationConfigJson()

        alrelinNotificationChannel = AlrelinNotificationChannel()
        popoutNotificationChannel = Channel()

        val displayedNotifications_ = SimpleListProperty<NotificationItemJson>()
        // Hidden items are not counted, and a null list gives 0.
        allCount = displayedNotifications_.integerBinding { it?.count { i -> !i.hidden } ?: 0 }
        notSeenCount = displayedNotifications_.integerBinding {
            it?.count { i -> !i.viewed && !i.hidden } ?: 0
        }
        notSeenCountHuman = notSeenCount.stringBinding { it!!.toString() }
        displayedNotifications = displayedNotifications_

        // The cluster is read once here, so `clusterNotifConfig` stays tied to the cluster
        // selected at construction.
        val cluster = kafkaAdmin.selectedClusterProperty.value
        clusterNotifConfig = cluster.notifications

        // The combined list is rebuilt from scratch whenever either `notificationsProperty`
        // changes. That is why `clear` and `markAllAsSeen` call `setAll` even when the list keeps
        // the same item objects.
        with(clusterNotifConfig.notificationsProperty.nonNullObjectBinding(
            alrelinNotifConfig.notificationsProperty
        ) {
            val notifs = mutableListOf<NotificationItemJson>()
            notifs.addAll(alrelinNotifConfig.notifications.filter { !it.hidden })
            notifs.addAll(clusterNotifConfig.notifications.filter { !it.hidden })
            if (notifs.size > 1) notifs.sortByDescending { it.createdAt }
            notifs.asObservable()
        }) {
            displayedNotifications.bind(this)
        }

        // On the first run this stamps the current time. `updateNotificationsList` only accepts
        // items created after it, so items older than the first run are never added.
        if (alrelinNotifConfig.firstNotificationDate == null) {
            alrelinNotifConfig.firstNotificationDate = LocalDateTime.ofInstant(Instant.now(), ZoneOffset.UTC)
            save()
        }
    }

    /**
     * Each source's updates are applied on the JavaFX thread. Channel items go to the cluster's
     * list, alrelin.io items to the global list.
     */
    suspend fun watchNotifications() = merge(
        alrelinNotificationChannel.watch()
            .map { javafx {
                logger.trace("Updating notifications from channel")
                updateNotificationsList(it, clusterNotifConfig.notifications)
            } },
        AlrelinIoNotificationSource().watch()
            .map { javafx {
                logger.trace("Updating notifications from alrelin.io")
                updateNotificationsList(it, alrelinNotifConfig.notifications)
            } }
    )

    /**
     * Global items go to the app config as JSON, and cluster items are written back through the
     * cluster configuration.
     */
    fun save() {
        app.config["notifConfigs"] = alrelinNotifConfig.toJSON().toString()

        val cluster = kafkaAdmin.selectedClusterProperty.value
        cluster.notifications = clusterNotifConfig
        clusterConfigurationController.createOrUpdate(cluster)
    }

    fun clear() {
        // Items are marked hidden rather than removed. They keep their ids in the list, so the
        // duplicate check stops a cleared item from being added again.
        clusterNotifConfig.notificationsProperty.setAll(clusterNotifConfig.notifications.map { it.apply { hidden = true } })
        alrelinNotifConfig.notificationsProperty.setAll(alrelinNotifConfig.notifications.map { it.apply { hidden = true } })
        save()
    }

    fun markAllAsSeen() {
        // Nothing is saved when every item in both lists is already viewed.
        if (clusterNotifConfig.notifications.any { !it.viewed } ||
            alrelinNotifConfig.notifications.any { !it.viewed }) {
            clusterNotifConfig.notificationsProperty.setAll(clusterNotifConfig.notifications.map { it.apply { viewed = true } })
            alrelinNotifConfig.notificationsProperty.setAll(alrelinNotifConfig.notifications.map { it.apply { viewed = true } })
            save()
        }
    }

    suspend fun updateNotificationsList(items: List<NotificationItem>, notifications: ObservableList<NotificationItemJson>) {
        // An item is skipped if `firstNotificationDate` is null, if the item is not strictly newer
        // than that date, or if the target list already holds its id.
        var itemsToAdd = items
            .filter { item ->
                alrelinNotifConfig.firstNotificationDate?.isBefore(item.createdAt) == true &&
                        notifications.none { it.id == item.id }
            }.map { NotificationItemJson(it) }

        if (itemsToAdd.isEmpty()) {
            return
        }

        // For example, 14 stored items plus 3 new ones make 17. After sorting, only the newest 15
        // are kept, so new items older than the rest can be dropped right away.
        notifications.setAll(
            (notifications + itemsToAdd).sortedByDescending { it.createdAt }.take(MAX_SAVED_ITEMS)
        )

        val now = LocalDateTime.ofInstant(Instant.now(), ZoneOffset.UTC).epochMillis()
        val lastNotifDate = alrelinNotifConfig.latestNotificationDate?.epochMillis() ?: 0L
        // An item with a null `createdAt` ranks as the oldest.
        val lastItemToAdd = itemsToAdd.maxByOrNull { it.createdAt ?: LocalDateTime.MIN }
        // The item only pops out if it survived the cap and no popout happened in the last day.
        // With no recorded popout the date counts as 0, so the interval check passes.
        if (lastItemToAdd != null && notifications.contains(lastItemToAdd) &&
            (lastNotifDate + POPOUT_MIN_INTERVAL < now)) {
            alrelinNotifConfig.latestNotificationDate = LocalDateTime.ofInstant(Instant.now(), ZoneOffset.UTC)
            // `Channel()` has no buffer, so this suspends until a `popout` collector receives the
            // item.
            popoutNotificationChannel.send(lastItemToAdd)
        }

        save()
    }

    fun popout(): Flow<NotificationItemJson> {
        // Sends that arrive less than a second apart collapse into the last one.
        return popoutNotificationChannel.receiveAsFlow().debounce(1_000L)
    }

    suspend fun emit(item: NotificationItem) {
        emit(listOf(item))
    }

    suspend fun emit(title: String, content: String) {
        emit(NotificationItem.fromStrings(title, content))
    }

    suspend fun emit(items: List<NotificationItem>) {
        alrelinNotificationChannel.send(items)
    }

    suspend fun emitQuick(title: String, content: String) {
        // This skips the lists, the date filter and the daily interval, and it suspends until a
        // collector receives the item.
        popoutNotificationChannel.send(NotificationItemJson(NotificationItem.fromStrings(title, content)))
    }

    companion object {
        const val MAX_SAVED_ITEMS = 15
        /**
         * One day, 86,400,000 milliseconds.
         */
        val POPOUT_MIN_INTERVAL = Duration.ofDays(1).toMillis()
    }
}
