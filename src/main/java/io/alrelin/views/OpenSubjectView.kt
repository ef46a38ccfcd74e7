/*
 * TornadoFX FXEvent carrying one subject name as a plain string.
 */
package io.alrelin.views

import tornadofx.FXEvent

class OpenSubjectView(val subject: String) : FXEvent()
