/*
 * Builds the header of the rolling restart view inside the given BorderPane's top area. The header
 * holds a title, a button that opens the restart configuration dialog, a label counting restarted
 * brokers, and a notice about required cluster settings. The count label watches each node's
 * status property through the fragment's node list, so its text is recomputed whenever a status
 * changes. The configuration dialog is looked up in the fragment's scope, so it works with that
 * scope's components.
 */
package io.alrelin.rollingrestart

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles
import io.alrelin.watch

import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import javafx.stage.StageStyle

import tornadofx.action
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.button
import tornadofx.find
import tornadofx.hbox
import tornadofx.hiddenWhen
import tornadofx.label
import tornadofx.left
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.right
import tornadofx.toProperty
import tornadofx.vbox

internal class RollingRestartFragmentRootTop(
    private val fragment: RollingRestartFragment
) {
    operator fun invoke(top: BorderPane) {
        top.vbox {
            borderpane {
                left {
                    label("Cluster Restarter") {
                        addClass(AlrelinStyles.clusterTitle)
                    }
                }
                right {
                    hbox {
                        alignment = Pos.CENTER_LEFT
                        this += kComponents.ksteps("Configure the commands to stop/start your nodes: ")
                        button("ROLLING RESTART CONFIG") {
                            action {
                                // Opens as a blocking modal, so this action returns only after the
                                // dialog closes, and Escape does not close it.
                                find<RollingRestartConfigFragment>(fragment.scope).openModal(
                                    stageStyle = StageStyle.DECORATED,
                                    escapeClosesWindow = false,
                                    block = true
                                )
                            }
                        }
                    }
                }
            }
            label {
                fragment.nodes.watch(
                    RestartingNode::statusProperty
                ) {
                    // Example: with five nodes of which two have status Restarted, the text reads
                    // "2 brokers out of 5 restarted".
                    text = "${fragment.nodes.filter { it.status == Restarted }.count()} brokers out of ${fragment.nodes.size} restarted"
                }
            }
            label("Please enable Metrics and SSH in your cluster configuration for us to be able to rolling restart it.") {
                // The condition is evaluated once when the label is built and wrapped in a
                // property; the notice is hidden when both metrics and SSH are enabled.
                hiddenWhen {
                    (fragment.metricsController.enabled.value && fragment.sshController.enabled).toProperty()
                }
                addClass(AlrelinStyles.largeLabel)
                paddingAll = 10
                graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
            }
        }
    }
}
