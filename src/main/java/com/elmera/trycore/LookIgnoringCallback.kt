/*
 * Look callback whose invoke does nothing, so any look passed is dropped.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Look

object LookIgnoringCallback: (Look) -> Unit {
    override fun invoke(look: Look) {
    }
}
