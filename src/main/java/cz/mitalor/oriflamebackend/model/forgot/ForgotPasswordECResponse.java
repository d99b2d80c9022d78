/*
 * Gson-mapped response carrying a single flag from the JSON key Succeeded, which stays false if
 * that key is absent.
 */
package cz.mitalor.oriflamebackend.model.forgot;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordECResponse {

    @SerializedName("Succeeded")
    private boolean succeeded;

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

}
