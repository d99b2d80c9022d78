package com.tallavia.makeupwizard.model;

import com.google.b.a.c_2;

/**
 * Note that the consultant id is filled from the DistributorNumber entry. All fields are fixed at
 * construction.
 */
public class Profile {
    @c_2(a = "DistributorNumber")
    private String mConsultantId;
    @c_2(a = "FirstName")
    private String mFirstName;
    @c_2(a = "LastName")
    private String mLastName;
    @c_2(a = "Email")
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
