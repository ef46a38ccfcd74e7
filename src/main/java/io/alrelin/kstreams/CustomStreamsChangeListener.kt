/*
 * Rebuilds a menu button's entries on each change to a list of Kafka Streams applications: the
 * default menu is set first, then one item is added for each application, and choosing it opens
 * that application's reset dialog.
 */
package io.alrelin.kstreams

import io.alrelin.menuItemWithDescription
import javafx.collections.ListChangeListener
import javafx.scene.control.MenuButton

internal class CustomStreamsChangeListener(
    private val menuButton: MenuButton,
    private val view: KafkaStreamsView
): (ListChangeListener.Change<out KafkaStreamsFX>) -> Unit {

    override fun invoke(change: ListChangeListener.Change<out KafkaStreamsFX>) {
        setDefaultMenu(menuButton, view)

        // change.list is the whole current list, so every application gets an item, not just the
        // ones added.
        val customStreams = change.list.map {  streams ->
            menuItemWithDescription("Application: ${streams.applicationId}", null, streams, "", view::openKafkaStreamsResetDialog)
        }
        menuButton.items.addAll(customStreams)
    }

}
