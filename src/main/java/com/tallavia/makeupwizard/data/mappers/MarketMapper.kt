/*
 * Turns a network market into the domain Market, marking whether its locale matches the device
 * default and deriving a resource name from the locale.
 */
package com.tallavia.makeupwizard.data.mappers

import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.network.models.MarketApiModel

import java.util.Locale

import javax.inject.Inject

class MarketMapper @Inject constructor() {
    fun mapNetworkToDomain(apiModel: MarketApiModel): Market {
        // A device locale of en_US becomes "en-US", so a market locale "en-US" sets
        // isDefaultLocale true; resourceName takes the part after the last hyphen, lowercased,
        // here "us".
        val localeRegion = Locale.getDefault().toString().replace("_", "-")
        val isLastUsedMarket = localeRegion.contains(apiModel.locale)
        return Market(
            code = apiModel.code,
            locale = apiModel.locale,
            name = apiModel.name.capitalize(),
            country = apiModel.country,
            isSelected = false,
            resourceName = apiModel.locale.split("-").last().lowercase(Locale.getDefault()),
            isDefaultLocale = isLastUsedMarket
        )
    }
}
