/*
 * Marker type for anything stored in HistoryFX; it declares no members.
 */
package io.alrelin.browserlike

interface HistoryFXEvent
