/*
 * Builds Look values from network models, either directly or through a stored LookEntity, and
 * appends "&q=90" to the image URL only on the network side.
 */
package com.tallavia.makeupwizard.data.mappers

import com.tallavia.makeupwizard.data.database.entities.LookEntity
import com.tallavia.makeupwizard.data.domain.Look
import com.tallavia.makeupwizard.data.network.models.LookApiModel

import javax.inject.Inject

class LookMapper @Inject constructor() {
    /**
     * Null definition and name become empty strings for storage.
     */
    fun mapNetworkToEntity(apiModel: LookApiModel): LookEntity = LookEntity(
        definition = apiModel.definition ?: "",
        image = apiModel.image + "&q=90",
        tags = apiModel.tags,
        name = apiModel.name ?: "",
    )

    /**
     * The stored image already carries the suffix from mapNetworkToEntity, so it is copied as is
     * and not appended twice.
     */
    fun mapEntityToDomain(entity: LookEntity): Look {
        return Look(
            definition = entity.definition,
            image = entity.image,
            tags = entity.tags,
            name = entity.name,
        )
    }

    fun mapNetworkToDomain(apiModel: LookApiModel): Look {
        return Look(
            definition = apiModel.definition,
            image = apiModel.image + "&q=90",
            tags = apiModel.tags,
            name = apiModel.name,
        )
    }
}
