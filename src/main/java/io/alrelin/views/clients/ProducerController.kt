/*
 * Declares a TornadoFX controller that adds no members of its own.
 */
package io.alrelin.views.clients

import tornadofx.Controller

class ProducerController : Controller()
