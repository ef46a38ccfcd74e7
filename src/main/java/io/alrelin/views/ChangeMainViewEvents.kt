/*
 * Open base that lets listeners catch every main-view switch event.
 */
package io.alrelin.views

import tornadofx.FXEvent

open class ChangeMainViewEvents : FXEvent()
