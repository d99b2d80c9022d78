/*
 * Builds domain looks and tags for callers. Looks come from the database when it has rows,
 * otherwise from the network, and network looks are mapped both to entities for storage and to
 * domain objects for return. Tags always come from the network. Each outcome is wrapped in a
 * DomainResult that carries data on success and the message on error.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.domain.Look
import com.tallavia.makeupwizard.data.domain.LookTag
import com.tallavia.makeupwizard.data.mappers.LookMapper
import com.tallavia.makeupwizard.data.network.Result
import javax.inject.Inject

class LookRepository @Inject constructor(
    private val mapper: LookMapper,
    private val lookNetworkRepository: LookNetworkRepository,
    private val lookDatabaseRepository: LookDatabaseRepository
) {

    // Cached looks are served when present; otherwise they are fetched and stored.
    suspend fun getLooks(): DomainResult<List<Look>, String> {
        val looksFromDatabase = lookDatabaseRepository.getLooksFromDatabase().data

        // An empty list, or a read that gives no data, falls through to the network fetch below.
        return if (!looksFromDatabase.isNullOrEmpty()) {
            DomainResult(looksFromDatabase.map { mapper.mapEntityToDomain(it) }, null)
        } else {
            when (val result = lookNetworkRepository.getLooks()) {
                is Result.Success -> {
                    // A successful call with no body gives an empty list, so an empty success is
                    // still saved and returned as data.
                    val looks = result.data?.looks ?: emptyList()
                    // The save result is not checked: a failed insert still returns the fetched
                    // looks, and the next call fetches them again.
                    lookDatabaseRepository.saveLooks(looks.map { mapper.mapNetworkToEntity(it) })
                    DomainResult(looks.map { mapper.mapNetworkToDomain(it) }, null)
                }
                is Result.Error -> DomainResult(null, result.message)
            }
        }
    }

    suspend fun getLookTags(): DomainResult<List<LookTag>, String> {
        val result = lookNetworkRepository.getLookTags()
        // A success whose body or tag list is null yields a DomainResult with neither data nor
        // error.
        return when (result) {
            is Result.Success -> DomainResult(result.data?.tags?.map { LookTag(it) }, null)
            is Result.Error -> DomainResult(null, result.message)
        }
    }
}
