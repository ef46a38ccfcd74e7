/*
 * Event that switches date display between UTC and local time.
 */
package io.alrelin.views

import tornadofx.FXEvent

class ChangeDateTimezone(val utc: Boolean) : FXEvent()
