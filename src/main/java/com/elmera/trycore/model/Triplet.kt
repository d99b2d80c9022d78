package com.elmera.trycore.model

/**
 * Alias only, so Triplet and Tuple3 are interchangeable.
 */
typealias Triplet<A, B, C> = Tuple3<A, B, C>
