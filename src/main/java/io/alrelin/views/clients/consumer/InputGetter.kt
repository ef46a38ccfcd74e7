/*
 * Function object that reads the possibly null raw byte input of a hexadecimal binary viewer
 * fragment.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.views.clients.HexadecimalBinaryViewerFragment

private object InputGetter : (HexadecimalBinaryViewerFragment) -> ByteArray? {
    override fun invoke(p1: HexadecimalBinaryViewerFragment): ByteArray? = p1.input
}
