/*
 * Wraps the given delimited scope as a restricted Either effect whose control call returns that
 * same scope.
 */
package io.alrelin.views.clients.consumer

import arrow.continuations.generic.DelimitedScope
import arrow.core.Either
import arrow.core.computations.RestrictedEitherEffect

class EagerEitherEffect<E, A>(private val scope: DelimitedScope<Either<E, A>>) : RestrictedEitherEffect<E, A> {
    override fun control(): DelimitedScope<Either<E, A>> {
        return scope
    }
}
