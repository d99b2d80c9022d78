/*
 * Gson-mapped object that pairs a temporary password with a new one under the keys
 * TemporaryPassword and NewPassword. It has no getters, so its fields are read only through
 * serialization.
 */
package cz.mitalor.oriflamebackend.model.forgot;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordTo {

    @SerializedName("TemporaryPassword")
    private String temporaryPassword;

    @SerializedName("NewPassword")
    private String newPassword;

    public ResetPasswordTo(String temporaryPassword, String newPassword) {
        this.temporaryPassword = temporaryPassword;
        this.newPassword = newPassword;
    }


}
