/*
 * Builds the security view's tab layout on a given TabPane, taking its data lists, filter value
 * and feature controller from the SecurityView passed in. The class is itself a function of
 * TabPane, so the caller applies it to a pane and invoke adds the tabs in a fixed order. The first
 * tab is added with plain tab and the other five through featureAwareTab with a feature instance.
 * The two topic tabs are built inline from a header row, a separator and a header-less table bound
 * to a filtered list, whose one column shows each name as a topic link.
 */
package io.alrelin.acls

import io.alrelin.common.scala.features.AclsGraph
import io.alrelin.common.scala.features.AclsPublicTopics
import io.alrelin.common.scala.features.AclsTopicsPerUser
import io.alrelin.common.scala.features.AclsUnsecuredTopics
import io.alrelin.common.scala.features.AclsUsersPerTopic
import io.alrelin.enableCopy
import io.alrelin.feature.featureAwareTab
import io.alrelin.feature.linkToTopic
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import javafx.scene.text.TextAlignment
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.minWidth
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.separator
import tornadofx.smartResize
import tornadofx.spacer
import tornadofx.tab
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Configures the tab pane for the SecurityView component.
 * Creates and sets up:
 * - All ACLs tab (plain tab)
 * - Graph tab (feature-aware)
 * - Topics per User tab (feature-aware)
 * - Users per Topic tab (feature-aware)
 * - Unsecured Topics tab (feature-aware)
 * - Public Topics tab (feature-aware)
 */
internal class SecurityViewTabsConfigurator(private val securityView: SecurityView) : (TabPane) -> Unit {

    override fun invoke(tabPane: TabPane) {
        // The user cannot close any tab, so the pane keeps the tabs added below.
        tabPane.tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

        // All ACLs tab - plain tab
        tabPane.tab("All ACLs", op = AclTabConfig(securityView))

        // Graph tab - tied to the AclsGraph feature
        tabPane.featureAwareTab("Graph", AclsGraph.getInstance(), securityView.featureController, op = WebViewTabInit(securityView))

        // Topics per User tab - tied to the AclsTopicsPerUser feature
        tabPane.featureAwareTab("Topics per User", AclsTopicsPerUser.getInstance(), securityView.featureController, op = SecurityViewRootTab(securityView))

        // Users per Topic tab - tied to the AclsUsersPerTopic feature
        tabPane.featureAwareTab("Users per Topic", AclsUsersPerTopic.getInstance(), securityView.featureController, op = SecurityViewAclsTab(securityView))

        // Unsecured Topics tab - tied to the AclsUnsecuredTopics feature
        tabPane.featureAwareTab("Unsecured Topics", AclsUnsecuredTopics.getInstance(), securityView.featureController) {
            // vgrow ALWAYS lets the column of header, separator and table stretch to the full tab
            // height.
            vbox {
                vgrow = Priority.ALWAYS
                // The header row comes from UnsecuredTopicsHeader with 5 px spacing, while the
                // Public Topics tab builds its header inline.
                hbox(5.0, op = UnsecuredTopicsHeader(securityView))
                separator {
                    minHeight = 20.0
                    addClass(AlrelinStyles.thinSeparator)
                }
                // Rows come from filteredUnsecuredTopics; when that list is empty the table shows
                // the placeholder set below.
                tableview(securityView.filteredUnsecuredTopics) {
                    addClass(AlrelinStyles.noHeaders)
                    selectionModel = TableNotSelectableModel(this)
                    vgrow = Priority.ALWAYS
                    // The preferred height is far above any window size, so with vgrow the vbox
                    // gives the table all the space left under the header and separator.
                    prefHeight = 9999.9
                    smartResize()
                    placeholder = kComponents.kvbox(
                        Label("No unsecured topics found, good job").apply {
                            textAlignment = TextAlignment.CENTER
                        }
                    )
                    // Each row shows only UnsecuredTopic::name. remainingWidth gives this column
                    // whatever width smartResize leaves, never below the 100 px minimum.
                    readonlyColumn("Topic", UnsecuredTopic::name) {
                        addClass(AlrelinStyles.leftAlignedColumn)
                        prefWidth(150)
                        minWidth(100)
                        // Each cell's graphic is a link to the topic, built with the view's
                        // feature controller, and enableCopy is applied to the cell.
                        cellFactory = kExtensions.ktabletemplate { topicName ->
                            graphic = linkToTopic(securityView.featureController, topicName)
                            enableCopy()
                        }
                    }.remainingWidth()
                }
            }
        }

        // Public Topics tab - tied to the AclsPublicTopics feature
        tabPane.featureAwareTab("Public Topics", AclsPublicTopics.getInstance(), securityView.featureController) {
            vbox {
                vgrow = Priority.ALWAYS
                hbox(5.0) {
                    minHeight = 30.0
                    alignment = Pos.CENTER_RIGHT

                    label("All these topics can be accessed by all users.") {
                        addClass(AlrelinStyles.lightGraphiteTextFill)
                    }
                    spacer()
                    // The search field gets the filter value, a prompt text and the same filtered
                    // list that the table below uses as its items.
                    searchfield(
                        securityView.publicTopicsFilterValue,
                        "Filter topics...",
                        securityView.filteredPublicTopics
                    )
                }
                separator {
                    minHeight = 20.0
                    addClass(AlrelinStyles.thinSeparator)
                }
                // This table shares filteredPublicTopics with the search field above, so it lists
                // the same rows that list holds.
                tableview(securityView.filteredPublicTopics) {
                    addClass(AlrelinStyles.noHeaders)
                    selectionModel = TableNotSelectableModel(this)
                    vgrow = Priority.ALWAYS
                    prefHeight = 9999.9
                    smartResize()
                    placeholder = kComponents.kvbox(
                        Label("No public topics found, good job").apply {
                            textAlignment = TextAlignment.CENTER
                        }
                    )
                    // Public topics are also typed as UnsecuredTopic, so this column reads the
                    // name property exactly as the Unsecured Topics tab does.
                    readonlyColumn("Topic", UnsecuredTopic::name) {
                        addClass(AlrelinStyles.leftAlignedColumn)
                        prefWidth(150)
                        minWidth(100)
                        cellFactory = kExtensions.ktabletemplate { topicName ->
                            graphic = linkToTopic(securityView.featureController, topicName)
                            enableCopy()
                        }
                    }.remainingWidth()
                }
            }
        }
    }
}
