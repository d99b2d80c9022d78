/*
 * Exercises two backend modes. One answers calls from the app's raw resources. The other passes
 * calls to the stub server and writes each response to a file. The second test reads that file
 * back from the public downloads directory, under a name derived from the request URL, and checks
 * the stored status code and body.
 */
package cz.mitalor.oriflamebackend

import android.os.Environment
import cz.mitalor.oriflamebackend.api.gson.GsonHelper
import cz.mitalor.oriflamebackend.api.interceptor.InterceptorHelper
import cz.mitalor.oriflamebackend.libImplementation.MockedResponseBackendLibraryImpl
import cz.mitalor.oriflamebackend.libImplementation.ResponseToFileBackendLibraryImpl
import cz.mitalor.oriflamebackend.model.MockResponse
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModesTest {

    @Test
    fun mockModeAnswersFromRawResources() {
        // Built on the application so the mock responses can be read from its raw resources.
        val backend = MockedResponseBackendLibraryImpl(RuntimeEnvironment.getApplication())
        // Selects the mock constants to use with the mocked backend.
        backend.setConstantsType(ConstantsProvider.ConstantsType.MOCK)
        // blockingGet waits for the call's single result or throws its error.
        val items = backend.getAppSuiteData("cz").blockingGet().Items
        assertEquals("Download", items?.labels?.Values?.lblDownload)
        assertEquals("com.tallavia.catalogue", items?.applications?.single()?.Values?.androidID)
        assertEquals(2, backend.getActualBasketQuantity("cz", "session=1").blockingGet().itemsCount)
    }

    @Test
    fun responseToFileModeWritesTheResponse() {
        val backend = ResponseToFileBackendLibraryImpl().atStubServer()
        assertEquals("4.2", backend.getAvailableVersions("beauty").blockingGet().items?.versionsAndroid?.values?.current)
        // The file name comes from the same helper applied to the very URL the call used, so it
        // names the file just written.
        val name = InterceptorHelper.getFilenameFromUrl(ConstantsProvider.getInstance().getVersionsUrl("beauty"))
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "$name.json")
        val saved = GsonHelper.getInstance().fromJson(file.readText(), MockResponse::class.java)
        assertEquals(200, saved.code)
        // The body is kept as the raw JSON text the server sent, not as parsed fields.
        assertEquals("""{"Items":{"Versions/Android":{"Values":{"current":"4.2","minimal":"4.0"}}}}""", saved.body)
    }
}
