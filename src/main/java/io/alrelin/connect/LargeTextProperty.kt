/*
 * Keys the full text given to the viewer fragment that TaskTextColumn opens.
 */
package io.alrelin.connect

import io.alrelin.views.popups.LargeTextViewerFragment

import kotlin.reflect.KProperty1

val LargeTextProperty: KProperty1<LargeTextViewerFragment, String?> =
  LargeTextViewerFragment::largeText
