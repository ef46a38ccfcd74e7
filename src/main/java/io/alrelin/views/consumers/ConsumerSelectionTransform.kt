/*
 * Identity mapping on selection flags: it returns its input unchanged.
 */
package io.alrelin.views.consumers

internal object ConsumerSelectionTransform: (Boolean) -> Boolean {

  override fun invoke(selected: Boolean): Boolean {
    return selected
  }
}
