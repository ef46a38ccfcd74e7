package io.alrelin.views.clients

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal object TemplatesListBorderStyle : (InlineCss) -> Unit {
  override fun invoke(style: InlineCss) {
    // Draws a border only on the top and right edges, leaving the bottom and left open.
    style.borderWidth = multi(box(1.px, 1.px, 0.px, 0.px))
  }
}
