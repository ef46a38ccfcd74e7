/*
 * Another styled text area initializer that leaves the area untouched.
 */
package io.alrelin

import org.fxmisc.richtext.StyleClassedTextArea

internal object JsonAreaEmptyA : (StyleClassedTextArea) -> Unit {
  override fun invoke(area: StyleClassedTextArea) {
    // nothing
  }
}
