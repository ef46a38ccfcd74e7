/*
 * Holds network settings. By default offline mode is disabled and a default `CertificateConfig` is
 * used.
 */
package io.alrelin.controllers

import io.alrelin.security.CertificateConfig

class NetworkOptions(val offlineEnabled: Boolean = false, val certificateConfig: CertificateConfig = CertificateConfig())
