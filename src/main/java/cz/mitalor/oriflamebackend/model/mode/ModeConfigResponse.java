package cz.mitalor.oriflamebackend.model.mode;

import cz.mitalor.oriflamebackend.model.account.AccountMode;

/**
 * Whether the mode selector is shown, and the mode used when it is not.
 */
public class ModeConfigResponse {

    private boolean enabled;
    private AccountMode defaultMode;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AccountMode getDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(AccountMode defaultMode) {
        this.defaultMode = defaultMode;
    }
}
