/*
 * Builds the status bar at the bottom of the main window as one right-aligned row of labels and
 * links, filled in when an instance is invoked with the target BorderPane. Each item takes its
 * data and actions from the MainView passed in: the selected cluster, the timezone and feedback
 * texts, the notifications controller and its scope. The dev-only and Zookeeper items are added
 * only if their checks pass when the bar is built.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Main
import io.alrelin.isDev
import io.alrelin.kafka.BootstrapServers
import io.alrelin.notification.NotificationCTA
import io.alrelin.notification.NotificationItem
import io.alrelin.onClick
import io.alrelin.styles.AlrelinStyles
import io.alrelin.upgrade.autoUpdateHyperlinkForUpgrade
import io.alrelin.zookeeper.ZookeeperLogsView
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.UUID
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.launch
import tornadofx.*

// The connection label carries a plug icon before the broker address.
private val connectedLabelOp: (Label) -> Unit = { it.graphic = FontAwesomeIconView(FontAwesomeIcon.PLUG) }

class BottomBar(private val mainView: MainView) : (BorderPane) -> Unit {
    override fun invoke(bottom: BorderPane) {
        bottom.hbox(spacing = 20, alignment = Pos.CENTER_RIGHT) {
            paddingAll = 5.0
            prefHeight = 25.0

            // The address is computed once, when the bar is built, so a later change of the
            // selected cluster does not update it. With no cluster selected, the label reads
            // "Connected to n/a".
            val connectedTo = mainView.kafkaAdminController.selectedCluster?.let { selectedCluster ->
                BootstrapServers.firstHostnamePort(selectedCluster.bootstrapServers)
            } ?: "n/a"
            label("Connected to $connectedTo", op = connectedLabelOp)

            // MainViewRootSettingsLink is passed as the hyperlink's builder op, the same
            // function-object pattern this class uses.
            hyperlink(mainView.timezoneLabel, op = MainViewRootSettingsLink(mainView))

            if (isDev()) {
                hyperlink("Emit notification") {
                    action {
                        // emit is called inside a coroutine launched on mainView rather than
                        // directly in the click handler.
                        mainView.launch {
                            val controller = mainView.notificationsController
                            controller.emit(NotificationItem(
                                UUID.randomUUID().toString(),
                                LocalDateTime.now(ZoneOffset.UTC),
                                "hello",
                                "world",
                                NotificationCTA.NoopCTA,
                                false,
                                false,
                                false
                            ))
                        }
                    }
                }
            }

            // The spacer takes up the free width, so the items after it sit at the right end of
            // the bar.
            spacer()

            add(autoUpdateHyperlinkForUpgrade())

            if (mainView.kafkaAdminController.kafkaAdmin.isZookeeperConfigured) {
                label("Zookeeper Events") {
                    addClass(AlrelinStyles.link)
                    graphic = FontAwesomeIconView(FontAwesomeIcon.SITEMAP)
                    onClick {
                        // The logs view is found in the main view's scope and opened detached
                        // rather than inside the main window.
                        val view = find<ZookeeperLogsView>(mainView.scope)
                        MainView.openDetached(view)
                    }
                }
            }
            label {
                // Unlike the connection label, this text is bound, so it follows later changes to
                // feedbackLabel.
                textProperty().bind(mainView.feedbackLabel)
                addClass(AlrelinStyles.link)
                graphic = FontAwesomeIconView(FontAwesomeIcon.ENVELOPE_ALT)
                onClick {
                    find<UserFeedbackFragment>(
                        mainView.scope,
                        mapOf(
                            UserFeedbackFragment::origin to "Status Bar",
                            UserFeedbackFragment::trackOrigin to Main.Statusbar,
                        )
                    ).openModal()
                }
            }

        }
    }
}
