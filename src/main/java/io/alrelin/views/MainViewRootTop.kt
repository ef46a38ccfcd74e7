/*
 * Builds the top bar of a BorderPane: a padded vbox holding a borderpane with left navigation and
 * a right-hand hbox of controls. The controls are feature-aware consumer and producer menus, then
 * config, notification and settings controls, and finally a leave-cluster control. All actions
 * reach the rest of the app as events fired through the view.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.AlrelinUI
import io.alrelin.common.scala.features.Consumers
import io.alrelin.common.scala.features.Producers
import io.alrelin.feature.featureAware
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.Background
import javafx.scene.layout.Border
import javafx.scene.layout.BorderPane
import javafx.scene.layout.VBox
import tornadofx.*

class MainViewRootTop(private val view: MainView) : (BorderPane) -> Unit {
	override fun invoke(p1: BorderPane) {

		p1.apply {
			vbox {
				minHeight = 40.0
				paddingAll = 5.0

				borderpane {
					left(LeftNavigation(view))

					right = hbox(spacing = 8) {
						alignment = Pos.CENTER_LEFT

						// Both feature-aware calls receive the view's featureController and differ
						// only in the feature set, the alignment op and the menu builder.
						featureAware(
							Consumers.getInstance(),
							featureController = view.featureController,
							hboxOp = CenterLeftAlignment,
							op = ConsumerSplitMenu(view)
						)
						featureAware(
							Producers.getInstance(),
							featureController = view.featureController,
							hboxOp = FeatureAwareAlignment,
							op = ProducerSplitMenu(view)
						)

						splitmenubutton(op = SplitMenuButtonConfig(view))

						menubutton(op = NotificationMenuConfig(view))

						view.settingsButton(this)

						// Both branches leave the cluster on Shift+Alt+L, but only the split menu
						// adds a list of other clusters to switch to.
						if (view.clusters.hasMultipleClusters()) {
							this.splitmenubutton {
								addClass(AlrelinStyles.splitMenuButton)

								val cut = KeyCombination.valueOf("Shift+Alt+L")
								tooltip("Leave cluster [${cut.displayText}]")

								this.graphic = FontAwesomeIconView(FontAwesomeIcon.SIGN_OUT)

								action(CloseClusterAction(view))
								view.shortcut(cut, CloseClusterAltAction(view))

								// Throws when no cluster is selected, because the non-null
								// assertion is applied to the selection.
								val cluster = view.kafkaAdminController.selectedCluster!!

								// Matching is by internalId; with A, B and C enabled and B
								// selected, the list shows A and C.
								view.clusters.enabledClusters()
									.filter { it.internalId != cluster.internalId }
									.forEach { clusterConfigurationJson ->
										this.customitem(null, false) {
											val clusterColor = clusterConfigurationJson.color

											content = borderpane {
												// Narrow strip filled with the cluster's color
												left = VBox().apply {
													prefWidth = 5.0
													useMaxHeight = true
													// The binding recomputes the strip background from
													// the cluster color whenever the theme changes.
													backgroundProperty().bind(
														AlrelinUI.theme.objectBinding(op = ClusterBackground(clusterColor))
													)
												}
												center = label(clusterConfigurationJson.clusterName) {
													paddingLeft = 5
												}
											}
											action { view.fire(ChangeCluster(clusterConfigurationJson)) }
										}
									}
							}
						} else {
							button {

								val cut = KeyCombination.valueOf("Shift+Alt+L")

								tooltip("Leave cluster [${cut.displayText}]")
								// with(view) brings the view's button shortcut extension into
								// scope, so the combination fires this button.
								with(view) { shortcut(cut) }
								action { view.fire(CloseCluster) }
								this.graphic = FontAwesomeIconView(FontAwesomeIcon.SIGN_OUT)
								// Clearing the background and border leaves just the icon visible.
								background = Background.EMPTY
								border = Border.EMPTY
							}
						}

					}
				}
			}
		}

	}
}
