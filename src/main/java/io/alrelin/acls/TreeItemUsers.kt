/*
 * Maps a tree item to the users of its UserPerTopic value, which may be null.
 */
package io.alrelin.acls

import javafx.scene.control.TreeItem

object TreeItemUsers: (TreeItem<UserPerTopic>) -> Iterable<UserPerTopic>? {
    override fun invoke(it: TreeItem<UserPerTopic>) = it.value.users
}
