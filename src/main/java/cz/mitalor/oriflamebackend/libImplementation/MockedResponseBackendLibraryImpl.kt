/*
 * Each construction registers a MockInterceptor, built from the given context, through
 * RetrofitHelper.addInterceptor on top of the base library.
 */
package cz.mitalor.oriflamebackend.libImplementation

import android.content.Context
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.interceptor.MockInterceptor

class MockedResponseBackendLibraryImpl(val context: Context) : AbstractTallaviaBackendLibrary() {
    init {
        RetrofitHelper.addInterceptor(MockInterceptor(context))
    }
}
