/*
 * Each construction registers a new ResponseToFileInterceptor through
 * RetrofitHelper.addInterceptor and leaves the base library otherwise unchanged.
 */
package cz.mitalor.oriflamebackend.libImplementation

import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.interceptor.ResponseToFileInterceptor

class ResponseToFileBackendLibraryImpl : AbstractTallaviaBackendLibrary() {
    init {
        RetrofitHelper.addInterceptor(ResponseToFileInterceptor())
    }
}
