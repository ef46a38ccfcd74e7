/*
 * Style callback that ignores the CSS it receives and clears the hyperlink's visited flag and
 * underline each time it runs.
 */
package io.alrelin

import javafx.scene.control.Hyperlink

import tornadofx.InlineCss

internal class HyperlinkStyle(private val hyperlink: Hyperlink) : (InlineCss) -> Unit {
  override fun invoke(style: InlineCss) {
    hyperlink.isVisited = false
    hyperlink.isUnderline = false
  }
}
