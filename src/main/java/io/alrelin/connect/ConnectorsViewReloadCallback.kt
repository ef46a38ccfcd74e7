/*
 * Each read yields a new callback that ignores its connector and calls load(true) on the view.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal val ConnectorsView.reloadCallback: (ConnectorFX) -> Unit
    get() = { _: ConnectorFX ->
        load(true)
    }
