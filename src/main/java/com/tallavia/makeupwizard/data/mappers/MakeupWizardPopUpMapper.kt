/*
 * Flattens the nested makeupWizardPopup of an onboarding step into a storable entity, and maps
 * that entity into the domain popup, where the entity's image column becomes imageUrl.
 */
package com.tallavia.makeupwizard.data.mappers

import com.tallavia.makeupwizard.data.database.entities.MakeupWizardPopUpEntity
import com.tallavia.makeupwizard.data.domain.MakeupWizardPopup
import com.tallavia.makeupwizard.data.network.models.OnboardingStepApiModel

import javax.inject.Inject

class MakeupWizardPopUpMapper @Inject constructor() {
    /**
     * When the nested popup is null, every field becomes an empty string, so an entity is still
     * produced; a step without a popup then looks like one with blank fields.
     */
    fun mapNetworkToEntity(apiModel: OnboardingStepApiModel): MakeupWizardPopUpEntity =
        MakeupWizardPopUpEntity(
            productCode = apiModel.makeupWizardPopup?.productCode ?: "",
            definition = apiModel.makeupWizardPopup?.definition ?: "",
            image = apiModel.makeupWizardPopup?.imageUrl ?: "",
            instructions = apiModel.makeupWizardPopup?.instructions ?: "",
            headline = apiModel.makeupWizardPopup?.headline ?: "",
        )

    fun mapEntityToDomain(makeupWizardPopUpEntity: MakeupWizardPopUpEntity): MakeupWizardPopup {
        return MakeupWizardPopup(
            definition = makeupWizardPopUpEntity.definition,
            instructions = makeupWizardPopUpEntity.instructions,
            headline = makeupWizardPopUpEntity.headline,
            productCode = makeupWizardPopUpEntity.productCode,
            imageUrl = makeupWizardPopUpEntity.image,
        )
    }
}
