/*
 * Gson-mapped account lookup result that decides whether a login may proceed. A present
 * LoginStatus string takes precedence and is judged by LoginStatus. Otherwise the numeric
 * CustomerStatus bit field is checked.
 */
package cz.mitalor.oriflamebackend.model.account;

import com.google.gson.annotations.SerializedName;

import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.model.account.exception.UndefinedCustomerStatusException;
import cz.mitalor.oriflamebackend.model.account.exception.UserNotActivatedException;
import cz.mitalor.oriflamebackend.model.account.exception.UserTerminatedException;

public class AccountInfoResponse {

    @SerializedName("ConsultantNumber")
    public Integer consultantId;

    @SerializedName("CustomerStatus")
    public Integer accountStatus;

    @SerializedName("LoginStatus")
    public String loginStatus;

    /**
     * The method can return false only through the CustomerStatus path. The LoginStatus path
     * either returns true or throws.
     */
    public boolean isAllowedToProceed() throws UndefinedCustomerStatusException, UserNotActivatedException, UserTerminatedException, ServerError {
        if (loginStatus != null) {
            LoginStatus status = LoginStatus.fromString(loginStatus);
            return LoginStatus.isAllowedToProceed(status);
        } else if (accountStatus != null) {
            return CustomerStatus.isAllowedToProceed(accountStatus);
        } else {
            // If neither status is present, it fails rather than assuming the user may proceed.
            throw new UndefinedCustomerStatusException();
        }
    }
}
