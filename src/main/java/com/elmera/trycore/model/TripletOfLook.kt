/*
 * Names the triple of a TryOnGroupOfLook, a TryOnItem and an Int.
 */
package com.elmera.trycore.model

typealias TripletOfLook = Triplet<TryOnGroupOfLook,TryOnItem,Int>
