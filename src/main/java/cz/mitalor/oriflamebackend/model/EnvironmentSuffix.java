/*
 * Maps each deployment environment to its short suffix string.
 */
package cz.mitalor.oriflamebackend.model;

import java.io.Serializable;

public enum EnvironmentSuffix implements Serializable{
    /**
     * LIVE has no suffix, so getSuffix returns null for it.
     */
    LIVE(null),
    DEVTEST("devtest"),
    UAT("uat"),
    PAT("pat"),
    STAGING("stg");

    private String suffix;
    EnvironmentSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
