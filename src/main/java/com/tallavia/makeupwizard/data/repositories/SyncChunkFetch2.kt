/*
 * Requests products for one chunk of strings through productNetworkRepository.getProducts,
 * wrapping it with Input.fromNullable.
 */
package com.tallavia.makeupwizard.data.repositories

import com.apollographql.apollo.api.Input

internal suspend fun ProductRepository.`$syncChunkFetch2`(chunk: List<String>) =
    productNetworkRepository.getProducts(Input.fromNullable(chunk))
