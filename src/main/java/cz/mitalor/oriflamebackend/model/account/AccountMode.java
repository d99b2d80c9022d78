/*
 * Pairs each account mode with an internal label and the value sent to the API.
 */
package cz.mitalor.oriflamebackend.model.account;

public enum  AccountMode {

    PRO_MODE("pro_mode", "pro"),
    NORMAL_MODE("normal_mode", "normal");

    final String label;
    final String APIValue;

    AccountMode(String label, String APIValue){
        this.label = label;
        this.APIValue = APIValue;
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null label returns null, so callers must
     * check the result.
     */
    public static AccountMode getByLabel(String label){
        for(AccountMode accountMode : AccountMode.values()){
            if(accountMode.label.equals(label)){
                return accountMode;
            }
        }
        return null;
    }


    public String getLabel() {
        return label;
    }

    public String getAPIValue() {
        return APIValue;
    }
}
