package io.alrelin.browserlike

import tornadofx.UIComponent

//operations to undo / redo
data class Thunk(val op: ()-> UIComponent): HistoryFXEvent
