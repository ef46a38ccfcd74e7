/*
 * Makes clicking the button open the groups configuration dialog for the topics view.
 */
package io.alrelin.views.topics

import javafx.scene.control.Button
import tornadofx.action

class ConfigButton(private val topicsView: TopicsView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(OpenGroupsConfigDialog(topicsView))
    }
}
