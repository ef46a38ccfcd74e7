/*
 * Inline style callback that gives a permission badge a 70-pixel minimum width.
 */
package io.alrelin.acls

import tornadofx.InlineCss
import tornadofx.px

internal object PermissionBadgeMinWidth : (InlineCss) -> Unit {

    override fun invoke(style: InlineCss) {
        style.minWidth = 70.px
    }
}
