/*
 * Formats one byte as two lowercase hex digits, so -1 gives ff.
 */
package io.alrelin

internal object HexByteFunction : (Byte) -> CharSequence {
  override fun invoke(it: Byte) = "%02x".format(it)
}
