/*
 * Sets up the topic column with a preferred width of 500 pixels. Its cells are drawn by
 * TopicCellUpdate through kExtensions.ktreetabletemplate.
 */
package io.alrelin.acls

import io.alrelin.kjavafx.kExtensions

import javafx.scene.control.TreeTableColumn

import tornadofx.prefWidth

object TopicColumnSetup: (TreeTableColumn<UserPerTopic, String>) -> Unit {
    override fun invoke(t: TreeTableColumn<UserPerTopic, String>) {
        t.prefWidth(500)
        t.cellFactory = kExtensions.ktreetabletemplate(TopicCellUpdate)
    }
}
