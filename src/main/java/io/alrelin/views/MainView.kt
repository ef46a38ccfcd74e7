package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.acls.SecurityView
import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Event
import io.alrelin.browserlike.Thunk
import io.alrelin.brokers.BrokersView
import io.alrelin.common.scala.features.Topics
import io.alrelin.connect.ConnectorsView
import io.alrelin.ksqldb.KsqlDbView
import io.alrelin.kstreams.KafkaStreamsView
import io.alrelin.notification.NotificationItemJson
import io.alrelin.views.consumers.ConsumersView
import io.alrelin.views.schemaregistry.SchemaRegistryView
import io.alrelin.views.topics.TopicsView
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.Timeline
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.SplitMenuButton
import javafx.scene.input.KeyCode
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.input.KeyEvent
import javafx.stage.Stage
import javafx.stage.Window
import javafx.util.Duration
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.Component
import tornadofx.FXEvent
import tornadofx.UIComponent
import tornadofx.View
import tornadofx.action
import tornadofx.booleanBinding
import tornadofx.borderpane
import tornadofx.bottom
import tornadofx.runLater
import tornadofx.top
import tornadofx.find
import tornadofx.hyperlink
import tornadofx.item
import tornadofx.menubutton
import tornadofx.visibleWhen
import tornadofx.whenUndockedOnce

/**
 * The main window's root view: the open cluster's menubar on the left, the tool bar on top, the
 * status bar at the bottom and, in the center, the screen chosen through the ChangeMainViewTo* and
 * Open* events. While no cluster is open it gives way to the welcome screen.
 */
class MainView : View("Alrelin"), CoroutineScope {

    /**
     * Each injector delegate repeats tornadofx.find in this view's scope on every read. The two
     * lazy ones resolve once, on first use.
     */
    val optionsController by OptionsControllerInjector(scope, null)
    val kafkaAdminController by KafkaAdminControllerInjector(scope, null)
    val metricsController by MetricsControllerInjector(scope, null)
    val notificationsController by NotificationControllerInjector(scope, null)
    val srController by SchemaRegistryControllerInjector(scope, null)
    val clusterViewModel by ClusterViewModelInjector(scope, null)
    val clusters by ClustersModelInjector(scope, null)
    val featureController by MainViewInjectDelegate8(scope, null)
    val connectController by lazy(ConnectControllerLazyInjector(scope, null))
    val ksqlDbController by lazy(KsqlDbControllerLazyInjector(scope, null))

    val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * A SupervisorJob, so one failing child does not cancel its siblings. closeCluster cancels
     * only the children, so the job stays usable for the next cluster.
     */
    private val job = SupervisorJob()
    /**
     * Coroutines run on the JavaFX thread, so they may touch the UI; uncaught failures go to
     * MainViewExceptionHandler.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + job + MainViewExceptionHandler(this)

    /** Texts of the feedback link in the status bar; one is picked at random on each screen switch. */
    val feedbackLabels = listOf(
        "Feedback?",
        "Tell us what you think",
        "Missing a feature?",
        "Found a bug?",
        "Any idea for Alrelin?",
    )
    /**
     * Filled by setRandomFeedbackLabel, at start and on every switchScreen.
     */
    val feedbackLabel = SimpleStringProperty()

    /** "UTC" or "Local time", as the dates are shown; the link opens the settings to change it. */
    val timezoneLabel = SimpleStringProperty(timezoneText(kafkaAdminController.isUTCTimezone))

    /** The auto-refresh interval, or null while the screen is only refreshed on demand. */
    val refreshTick = SimpleObjectProperty<Tick?>(null)

    /** The notifications listed in the notification menu of the tool bar. */
    val notificationItems: ObservableList<NotificationItemJson>
        get() = notificationsController.displayedNotifications

    // Fires a refresh each time the current tick has passed, then starts the next one.
    private val autoRefresh = Timeline(KeyFrame(Duration.seconds(1.0), EventHandler {
        // Polled once a second, so a refresh fires up to a second after the tick has passed. The
        // next tick comes from fromNow.
        val tick = refreshTick.value
        if (tick != null && tick.isPassed) {
            fire(io.alrelin.views.components.RefreshView)
            refreshTick.value = tick.fromNow()
        }
    })).apply { cycleCount = Animation.INDEFINITE }

    override val root = borderpane {
        prefWidth = 1280.0
        prefHeight = 800.0
    }

    init {
        setRandomFeedbackLabel()

        // Both CloseCluster handlers run for each event: one resets the history's main frame, the
        // other closes the cluster.
        subscribe<CloseCluster>(action = HistoryMainFrameReset)
        subscribe<CloseCluster> { closeCluster(); ShowWelcomeScreen(this@MainView)() }
        // Order matters: the old cluster is closed and the welcome screen shown before ClusterSet
        // is fired for the new one.
        subscribe<ChangeCluster> { change ->
            closeCluster()
            ShowWelcomeScreen(this@MainView)()
            FireClusterSet(this@MainView, change)()
        }
        subscribe<OpenSettings>(action = OpenSettingsHandler(this))
        subscribe<OpenConsumer>(action = OpenConsumerHandler(this))
        subscribe<OpenProducer>(action = OpenProducerHandler(this))
        subscribe<ChangeDateTimezone> { timezoneLabel.value = timezoneText(it.utc) }

        // Each screen event goes through switchScreen, which records it in the history.
        subscribe<ChangeMainViewToDashboard> { switchScreen<DashboardView>(it) }
        subscribe<ChangeMainViewToBrokers> { switchScreen<BrokersView>(it) }
        subscribe<ChangeMainViewToTopics> { switchScreen<TopicsView>(it) }
        subscribe<ChangeMainViewToConsumers> { switchScreen<ConsumersView>(it) }
        subscribe<ChangeMainViewToSchemaRegistry> { switchScreen<SchemaRegistryView>(it) }
        subscribe<ChangeMainViewToKafkaStreams> { switchScreen<KafkaStreamsView>(it) }
        subscribe<ChangeMainViewToKsqlDb> { switchScreen<KsqlDbView>(it) }
        subscribe<ChangeMainViewToConnect> { switchScreen<ConnectorsView>(it) }
        subscribe<ChangeMainViewToSecurity> { switchScreen<SecurityView>(it) }
        // Launched as children of job, so closeCluster cancels loads that are still running.
        subscribe<OpenTopicView> { launch { loadTopicView(it) } }
        subscribe<OpenConsumerGroupView> { launch { changeViewToConsumerGroup(it) } }
        subscribe<OpenSubjectView> { launch { loadSubjectView(it) } }

        // A null entry, when there is nothing to go back or forward to, is ignored by replay.
        subscribe<HistoryGoBack> { replay(Alrelin.history.pop()) }
        subscribe<HistoryGoBackAfterDelete> { replay(Alrelin.history.popAndClear()) }
        subscribe<HistoryGoForward> { replay(Alrelin.history.moveForward()) }

        // With a cluster already selected, its screen is built now; otherwise onDock shows the
        // welcome screen.
        if (kafkaAdminController.selectedCluster != null) {
            buildClusterScreen()
        }
    }

    override fun onDock() {
        super.onDock()
        // The program starts here with no cluster: the welcome screen comes first.
        if (kafkaAdminController.selectedCluster == null) {
            runLater(ShowWelcomeScreen(this))
        } else if (root.center == null) {
            // The cluster's first screen: the subscriptions above take effect once the view is docked.
            runLater { fire(if (featureController.isFeatureActive(Topics.getInstance())) ChangeMainViewToTopics else ChangeMainViewToBrokers) }
        }
    }

    private fun buildClusterScreen() {
        // Set first, so Thunk entries replayed from the history land in the center.
        Alrelin.history.mainFrame = { component -> root.center = component.root }
        root.top(MainViewRootTop(this))
        root.left = find<MenubarView>(scope).root
        root.bottom(BottomBar(this))
        // The timeline runs for the whole cluster session; only refreshTick decides whether it
        // fires.
        autoRefresh.play()

        // Non-null here, because init calls this only when a cluster is selected.
        val cluster = kafkaAdminController.selectedCluster!!
        // Collected only to keep the watch running; the items are dropped here.
        launch { notificationsController.watchNotifications().collect {} }
        launch { notificationsController.popout().map(NotificationPassThrough).collect(NotificationCollector<NotificationItemJson>(this@MainView)) }
        // Background checks start only for the services the cluster has configured, as children of
        // job.
        if (cluster.schemaRegistry.raw().configured) {
            launch { srController.checkClusterIdMatchesKafkaClusterIdJob(1.minutes) }
        }
        if (cluster.kafkaConnects.raw().configured) {
            launch { connectController.filterClientsByKafkaClusterJob(1.minutes) }
        }

    }

    // Leaves the open cluster: its jobs, windows and connections are closed.
    private fun closeCluster() {
        // The tick is cleared and the timeline stopped first, so no refresh fires while the
        // cluster is taken down.
        stopAutoRefresh()
        autoRefresh.stop()
        job.cancelChildren()
        // Iterates a copy, because closing a window undocks its view and DetachedDialogRemover
        // then removes the stage from this list.
        detachedDialogs.toList().forEach { it.close() }
        // Cleaned last, after the jobs are cancelled and the windows closed.
        kafkaAdminController.clean()
    }

    // Shows again a screen taken from the history, without pushing it a second time.
    private fun replay(entry: io.alrelin.browserlike.HistoryFXEvent?) {
        when (entry) {
            is Event -> fire(entry.x)
            is Thunk -> Alrelin.history.mainFrame?.invoke(entry.op())
        }
    }

    private fun timezoneText(utc: Boolean) = if (utc) "UTC" else "Local time"

    /**
     * Puts a new [T] in the center, stopping the auto-refresh of the screen it replaces, and
     * records [event] in the history unless it is the entry being shown again.
     */
    internal inline fun <reified T : UIComponent> switchScreen(
        event: FXEvent,
        params: Map<*, Any?>? = null,
        noinline op: (Component) -> Unit = SwitchScreenNoOp
    ) {
        // Cleared before the new screen is created, so the old screen's interval never carries
        // over.
        stopAutoRefresh()
        val view = find<T>(scope, params)
        // op sees the found view before it is recorded and shown.
        op(view)
        // Compared by event equality with the top entry. A Thunk on top or an empty history never
        // matches, so the event is pushed.
        if (event != (Alrelin.history.peek() as? Event)?.x) {
            Alrelin.history.push(Event(event))
        }
        setRandomFeedbackLabel()
        // Set last, so the new screen appears only after the history and the label are updated.
        root.center = view.root
    }

    /** Takes the current screen out of the center, so it is undocked before the next one. */
    fun undockCurrentView() {
        stopAutoRefresh()
        root.center = null
    }

    fun stopAutoRefresh() {
        // The timeline keeps running; with a null tick it fires nothing.
        refreshTick.value = null
    }

    /** The window of the program that has the focus, if any. */
    fun focusedWindow(): Window? = Window.getWindows().firstOrNull { it.isFocused }

    /** Adds to [splitButton] the choice to refresh the screen every [duration]. */
    fun refreshChoice(splitButton: SplitMenuButton, duration: Duration, human: String) {
        splitButton.item("Every $human") {
            graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK).apply {
                // The check mark shows only on the choice whose duration matches the current tick.
                visibleWhen(refreshTick.booleanBinding(op = TickDurationMatcher(duration)))
            }
            action(RefreshChoiceAction(splitButton, duration, this@MainView, human))
        }
    }

    /** The settings menu of the tool bar. */
    fun settingsButton(parent: EventTarget): MenuButton = parent.menubutton {
        graphic = Label().also(MainViewRootCogsIcon)
        item("Settings", op = OpenSettingsMenuItem(this@MainView))
        item("Dark mode", op = ThemeSwitchMenuItem(this@MainView, this))
        item("My account", op = SettingsMenuItem)
        items += SeparatorMenuItem()
        item("Get started", op = OpenGetStartedMenuItem)
        item("Documentation", op = OpenDocumentationMenuItem)
        item("Changelog", op = OpenChangelogMenuItem)
        item("Twitter", op = OpenTwitterMenuItem)
        item("About", op = OpenAboutMenuItem(this@MainView))
    }

    /** The entries of the notification menu: the latest notifications, then the links to clear them or see them all. */
    fun notifMenuItems(menuButton: MenuButton, items: List<NotificationItemJson>): List<MenuItem> {
        // Hidden notifications count neither toward the limit nor toward the "more" link.
        val visible = items.filter { !it.hidden }
        if (visible.isEmpty()) {
            // The false argument is hideOnClick, so clicking the placeholder leaves the menu open.
            return listOf(CustomMenuItem(Label("No notifications").also(NotifLabelAlignment), false))
        }
        // At most MAX_MENU_NOTIFICATIONS entries. With 8 visible, 5 are listed and the link counts
        // 3.
        val entries: List<MenuItem> = visible.take(MAX_MENU_NOTIFICATIONS).map { item ->
            CustomMenuItem(VBox().also(NotificationItemBox(item)), false).apply {
                // hideOnClick is false, so the action hides the menu itself after opening the
                // item.
                action {
                    NotifItemOpenAction(item, this@MainView)()
                    menuButton.hide()
                }
            }
        }
        val links = CustomMenuItem(HBox(10.0).apply {
            alignment = Pos.CENTER_RIGHT
            hyperlink("Clear", op = NotifMenuHyperlinkStyler(this@MainView))
            if (visible.size > MAX_MENU_NOTIFICATIONS) {
                hyperlink(NotifMoreLabelFormatter(visible.size - MAX_MENU_NOTIFICATIONS) ?: "", op = NotifMoreHyperlinkStyler(this@MainView))
            }
        }, false)
        return entries + SeparatorMenuItem() + links
    }

    companion object {
        private const val MAX_MENU_NOTIFICATIONS = 5

        /** What the Escape key does in a detached window. */
        sealed class EscapeKeyBehavior {
            object EscapeCloses : EscapeKeyBehavior()

            class EscapeRequiresConfirm(val onEscape: (Stage) -> Unit) : EscapeKeyBehavior()
        }

        /** The windows opened with [openDetached] that are still open. */
        val detachedDialogs = mutableListOf<Stage>()

        /**
         * Opens the view in a window of its own, not owned by the main window.
         */
        fun openDetached(view: UIComponent, escapeKeyBehavior: EscapeKeyBehavior = EscapeKeyBehavior.EscapeCloses): Stage {
            // With no owner, the window stands apart from the main window. Escape closes it
            // directly only with EscapeCloses.
            val stage = view.openWindow(owner = null, escapeClosesWindow = escapeKeyBehavior is EscapeKeyBehavior.EscapeCloses)!!
            detachedDialogs += stage
            view.whenUndockedOnce(DetachedDialogRemover(stage))
            if (escapeKeyBehavior is EscapeKeyBehavior.EscapeRequiresConfirm) {
                // A filter, not a handler, so Escape is caught before any control in the window
                // can react to it.
                val eventFilter = EventHandler<KeyEvent> { event ->
                    if (event.code == KeyCode.ESCAPE) {
                        // Consumed so that no other Escape handling acts before onEscape decides.
                        event.consume()
                        escapeKeyBehavior.onEscape(stage)
                    }
                }
                stage.addEventFilter(KeyEvent.KEY_PRESSED, eventFilter)
                // Removed when the view undocks, so the stage stops holding the filter.
                view.whenUndockedOnce(EscapeKeyFilterRemover(stage, eventFilter))
            }
            return stage
        }
    }
}
