package com.elmera.trycore.model

/**
 * Alias only, so Triplet and Triple are interchangeable.
 */
typealias Triplet<A, B, C> = Triple<A, B, C>
