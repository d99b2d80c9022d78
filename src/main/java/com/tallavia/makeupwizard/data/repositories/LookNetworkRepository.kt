/*
 * Fetches looks and look tags from the API bound under the name "looks". Each call goes through
 * performCall, so HTTP errors and other throwables come back as Result.Error instead of being
 * thrown.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.network.ApiLooksInterface
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.models.LookTags
import com.tallavia.makeupwizard.data.network.models.Looks
import javax.inject.Inject
import javax.inject.Named

class LookNetworkRepository @Inject constructor(
    @Named("looks") private val apiLooksInterface: ApiLooksInterface
) : BaseNetworkRepository() {

    suspend fun getLooks(): Result<Looks> {
        return performCall { apiLooksInterface.getLooks() }
    }

    suspend fun getLookTags(): Result<LookTags> {
        return performCall { apiLooksInterface.getLookTags() }
    }
}
