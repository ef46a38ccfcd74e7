package io.alrelin

import com.typesafe.config.Config
import com.typesafe.config.ConfigFactory
import io.alrelin.app.Alrelin

/**
 * The application's configuration (application.conf and reference.conf on the classpath, with
 * system properties on top).
 */
fun applicationConfig(): Config = ConfigFactory.load()

/**
 * True in development builds, whose version is a snapshot.
 */
fun isDev(): Boolean = Alrelin.version.endsWith("-SNAPSHOT")
