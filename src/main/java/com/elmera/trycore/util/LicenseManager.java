/*
 * Wraps the native license routines. The key material is two network hardware addresses, and the
 * license lives in license.lic inside the app's files directory. The class can start the license,
 * derive a device identifier string, or replace license.lic from a user-chosen Uri and then ask
 * native code to reset it. The static block loads the native library before any native method
 * runs, and licenseCallback shows a status string as a toast.
 */
package com.elmera.trycore.util;

import app.makeup.config.FileUtils;
import app.makeup.config.NetworkUtils;

import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

public class LicenseManager extends ContextWrapper {

    static {
        System.loadLibrary("ShiShiTrycore");
    }

    public LicenseManager(Context appInstance) {
        super(appInstance);
    }

    /* This method returns a string containing information about the status of the initialization and the license */
    public String InitLicense() {

        //get MAC Addresses of Ethernet and Wi-Fi interfaces.
        List<byte[]> macAddrList = NetworkUtils.getMacAddresses();
        // The native call always gets two addresses: with none found, two copies of a fixed
        // six-byte array are added; with one found, a single copy fills the second slot; with
        // three or more, only the first two are used.
        if (macAddrList.size() == 0) {
            //Fallback when fewer than two addresses are found.
            macAddrList.add(new byte[] { 0, 1, 2, 3, 4, 5 });
            macAddrList.add(new byte[] { 0, 1, 2, 3, 4, 5 });
        }
        else if (macAddrList.size() == 1) {
            macAddrList.add(new byte[] { 0, 1, 2, 3, 4, 5 });
        }

        String manufacturerName = "ShiShi Virtual Try-On";
        String packageName = getApplicationContext().getPackageName();
        // Delegates to the native overload with the license.lic path, the fixed manufacturer name
        // and this app's package name.
        return InitLicense(getFilesDir().getAbsolutePath() + "/license.lic",
                manufacturerName,
                packageName,
                macAddrList.get(0),
                macAddrList.get(1));
    }

    /* Resolves the file path of the given uri, copies it over the app's license file and resets the license */
    public void copyLicenseFile(Uri licenseFileUri) throws IOException {
        // The destination is fixed, so whatever file the Uri resolves to overwrites the app's
        // license.lic.
        String licensePath = getFilesDir().getAbsolutePath() + "/license.lic";
        Context context = this.getBaseContext();
        // Document Uris exist only from KitKat on, so older devices go straight to the content and
        // file scheme checks.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String filePath = null;

        if (isKitKat && DocumentsContract.isDocumentUri(context, licenseFileUri)) {
            if ("com.android.externalstorage.documents".equals(licenseFileUri.getAuthority())) {
                // External-storage document ids take the form volume:relative/path, and a primary
                // volume maps under the main external storage directory.
                String[] split = DocumentsContract.getDocumentId(licenseFileUri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // For other volumes the root comes from environment variables, chosen by
                    // whether primary storage is removable, with one more variable tried when the
                    // secondary one is empty.
                    String storagePath;
                    if (Environment.isExternalStorageRemovable()) {
                        storagePath = System.getenv("EXTERNAL_STORAGE");
                    } else {
                        storagePath = System.getenv("SECONDARY_STORAGE");
                        if (storagePath == null || storagePath.length() == 0) {
                            storagePath = System.getenv("EXTERNAL_SDCARD_STORAGE");
                        }
                    }
                    filePath = storagePath + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(licenseFileUri.getAuthority())) {
                // Download document ids are parsed as numeric row ids and appended to the public
                // downloads content Uri before FileUtils.getDataColumn resolves a path; a
                // non-numeric id throws NumberFormatException.
                String id = DocumentsContract.getDocumentId(licenseFileUri);
                filePath = FileUtils.getDataColumn(context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)),
                        null, null);
            } else if ("com.android.providers.media.documents".equals(licenseFileUri.getAuthority())) {
                // Media document ids also take the form type:id, and only the part after the colon
                // is used as the _id selection against the external files table.
                String[] split = DocumentsContract.getDocumentId(licenseFileUri).split(":");
                String type = split[0];
                filePath = FileUtils.getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?",
                        new String[] { split[1] });
            }
        } else if ("content".equalsIgnoreCase(licenseFileUri.getScheme())) {
            // Other content Uris are resolved directly through FileUtils.getDataColumn, while a
            // file Uri already carries its path.
            filePath = FileUtils.getDataColumn(context, licenseFileUri, null, null);
        } else if ("file".equalsIgnoreCase(licenseFileUri.getScheme())) {
            filePath = licenseFileUri.getPath();
        }

        // The old license is deleted only after the source opens, so a missing source leaves it in
        // place. The 1 KB buffer copies until read returns -1.
        try (InputStream in = new FileInputStream(filePath)) {
            File licenseFile = new File(licensePath);
            if(licenseFile.exists())
                licenseFile.delete();

            try (OutputStream output = new FileOutputStream(licensePath)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }

                // Ensure that everything is really written out
                output.flush();
            }
        } catch(FileNotFoundException e) {
            // A missing source is reported by a toast instead of being thrown, and execution still
            // reaches ResetLicense on license.lic. Other IOExceptions propagate and skip the
            // reset.
            Toast.makeText(this, "File not found.", Toast.LENGTH_SHORT).show();
        }

        ResetLicense(licensePath);
    }

    /**
     * Unlike InitLicense, returns Not Available when no address is found instead of using fixed
     * bytes. With one address, a fixed six-byte array becomes the second.
     */
    public String getDeviceIdentifier() {

        List<byte[]> macAddrList = NetworkUtils.getMacAddresses();
        String deviceIdentifier = "Not Available";
        if (macAddrList.size() > 0) {
            if (macAddrList.size() < 2)
                macAddrList.add(new byte[] { 0, 1, 2, 3, 4, 5 });

            byte[] clientKeyArray = GetDeviceIdentifier(macAddrList.get(0), macAddrList.get(1));
            // The native result is a byte array, decoded here as UTF-8 text.
            deviceIdentifier = new String(clientKeyArray, Charset.forName("UTF-8"));
        }
        return deviceIdentifier;
    }

    /* Shows the license status as a toast. */

    public void licenseCallback(String initializationStatus) {
        Toast.makeText(this, initializationStatus, Toast.LENGTH_SHORT).show();
    }


    /* ******************* JNI methods *******************************************************************/

    /* When called, it initializes license data */
    public native String InitLicense(String activationDataFile, String company, String product, byte[] macAddrEth, byte[] macAddrWifi);

    /* Returns the identifier of this device */
    public native byte[] GetDeviceIdentifier(byte[] macAddrEth, byte[] macAddrWifi);

    /* Resets the license from the given activation data file */
    public native void ResetLicense(String activationDataFile);

}
