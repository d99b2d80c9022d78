/*
 * Callback through which a tapped search result hands over its Concept.
 */
package com.tallavia.makeupwizard.ui.camera.search

import com.tallavia.makeupwizard.data.domain.Concept

interface OnProductSelectedListener {
    fun onProductSelected(concept: Concept)
}
