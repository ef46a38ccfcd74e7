/*
 * Holds the viewer fragment's customTitle reference, a parameter key when TaskTextColumn opens it.
 */
package io.alrelin.connect

import io.alrelin.views.popups.LargeTextViewerFragment

import kotlin.reflect.KProperty1

val CustomTitleProperty: KProperty1<LargeTextViewerFragment, String?> =
  LargeTextViewerFragment::customTitle
