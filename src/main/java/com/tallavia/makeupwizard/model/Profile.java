/*
 * User profile with a consultant id, first and last name and email. Gson reads them from the keys
 * DistributorNumber, FirstName, LastName and Email, or the constructor builds them directly. With
 * no setters, values stay fixed after construction.
 */
package com.tallavia.makeupwizard.model;

import com.google.gson.annotations.SerializedName;

public class Profile {
    @SerializedName("DistributorNumber")
    private String mConsultantId;
    @SerializedName("FirstName")
    private String mFirstName;
    @SerializedName("LastName")
    private String mLastName;
    @SerializedName("Email")
    private String mEmail;

    public Profile(String consultantId, String firstName, String lastName, String email) {
        mConsultantId = consultantId;
        mFirstName = firstName;
        mLastName = lastName;
        mEmail = email;
    }

    public String getConsultantId() {
        return mConsultantId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }
}
