/*
 * Opens a cluster in the main window and walks its side menu. The first screen must follow the
 * plan, a click on a menu row must dock that screen in the centre and move the selected-menu
 * class, the Schema Registry row must explain why it is disabled, and Overview must show the
 * bootstrap address. Node lookups and events run on the FX thread through onFx, and eventually
 * retries each check until the expected component or text appears.
 */
package io.alrelin.app

import io.alrelin.brokers.BrokersView
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.onFx
import io.alrelin.topics.OpenCluster
import io.alrelin.topics.descendants
import io.alrelin.topics.eventually
import io.alrelin.topics.plan
import io.alrelin.views.DashboardView
import io.alrelin.views.MenubarView
import io.alrelin.views.consumers.ConsumersView
import io.alrelin.views.topics.TopicsView
import javafx.scene.control.Label
import javafx.scene.control.Labeled
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import org.junit.jupiter.api.Test
import tornadofx.UIComponent
import tornadofx.find
import tornadofx.hasClass
import tornadofx.uiComponent
import kotlin.test.assertTrue

class MainWindowTest {
    @Test
    fun `an opened cluster shows its first screen, the side menu switches screens and Overview shows the cluster`() {
        // The grants come from plan with the brokers and schema registry features; use closes the
        // cluster even when an assertion fails.
        OpenCluster(grants = plan(1, io.alrelin.common.scala.features.BrokersView, Schemaregistry), inMainWindow = true).use { cluster ->
            val main = cluster.mainView
            // Gives the component docked in the centre of the main view, or null while it is of
            // another type, so eventually keeps polling until the switch has happened.
            fun <T : UIComponent> shown(type: Class<T>) = eventually { onFx { main.root.center?.uiComponent<UIComponent>()?.takeIf(type::isInstance) } }
            val menu = onFx { find<MenubarView>(cluster.scope).root }
            // A side-menu row, by the tooltip of its title ("Title [shortcut]"), on the FX thread.
            fun row(title: String) = menu.descendants().filterIsInstance<HBox>().first { box ->
                box.hasClass("menubar-actions") && box.descendants().filterIsInstance<Label>().any { it.tooltip?.text?.startsWith("$title [") == true }
            }
            // A primary-button single click marked as synthesized, fired straight at the row so
            // that its click handler runs without a real mouse.
            fun click(title: String) = onFx {
                row(title).fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null))
            }

            // Topics first, as the plan has it, highlighted in the menu.
            shown(TopicsView::class.java)
            // The menu marks the current screen only through the selected-menu style class on its
            // row.
            assertTrue(onFx { row("Topics").hasClass("selected-menu") })

            click("Brokers")
            shown(BrokersView::class.java)
            // Both rows are read in one FX call, so they reflect the same state of the menu.
            assertTrue(onFx { row("Brokers").hasClass("selected-menu") && !row("Topics").hasClass("selected-menu") })
            click("Consumers")
            shown(ConsumersView::class.java)

            // Without a registry address, its entry says why it is disabled.
            assertTrue(onFx { row("Schema Registry").descendants().filterIsInstance<Label>().any { it.tooltip?.text?.startsWith("Configure the address of your Schema Registry") == true } })

            click("Overview")
            val overview = shown(DashboardView::class.java)
            // The overview fills in asynchronously; takeIf turns false into null so eventually
            // retries until a label shows the bootstrap address.
            eventually { onFx { overview.root.descendants().filterIsInstance<Labeled>().any { it.text == LocalKafka.bootstrapServers }.takeIf { it } } }
        }
    }
}
