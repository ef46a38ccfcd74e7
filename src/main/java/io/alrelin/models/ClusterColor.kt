/*
 * Named cluster colors, with NONE as the fallback whenever a name or color matches nothing.
 */
package io.alrelin.models

import io.alrelin.primitives.types.Color
import java.util.Locale

enum class ClusterColor {
  NONE,
  BLUE,
  RED,
  GREEN,
  YELLOW,
  PINK,
  TEAL;

  companion object {
    /**
     * Names match ignoring case, so "blue" gives BLUE; null or unknown names give NONE.
     */
    fun parse(type: String?): ClusterColor = values().find { x -> x.name.equals(type, ignoreCase = true) } ?: NONE
    /**
     * Lowercasing under a fixed English locale keeps matching steady; several hex strings can map
     * to one constant.
     */
    fun fromScala(color: Color): ClusterColor = when (color.toHexString().toLowerCase(Locale.ENGLISH)) {
      "0x5186f9ff" -> BLUE
      "0x6a97faff" -> BLUE
      "0xe34a35ff" -> RED
      "0xe65d4bff" -> RED
      "0x5bd074ff" -> GREEN
      "0x6fd685ff" -> GREEN
      "0xbfc14bff" -> YELLOW
      "0xca86cbff" -> PINK
      "0xecabedff" -> PINK
      "0x5ad6c5ff" -> TEAL
      "0x6edbcdff" -> TEAL
      else -> NONE
    }
  }
}
