/*
 * Interprets a customer status integer as bit flags.
 */
package cz.mitalor.oriflamebackend.model.account;

import cz.mitalor.oriflamebackend.model.account.exception.UndefinedCustomerStatusException;

public enum CustomerStatus {


    ACTIVATED(0), NOT_ACTIVATED(1), TERMINATED(64), ENTREPRENEUR(128), VAT_PAYER(256), RETAIL(512), GUARANTEE(1024), CREDIT_GUARANTEE(2048);

    /**
     * A mask totaling all bit values
     */
    public static final int MASK = 0xFC1;

    private int status;

    CustomerStatus(int status) {
        this.status = status;
    }

    public static boolean isAllowedToProceed(int dec) throws UndefinedCustomerStatusException {
        // Any bit outside MASK makes the value undefined. For example, 2 gives 2 | 4033 = 4035,
        // which exceeds MASK and throws.
        if ((dec | MASK) > MASK) {
            throw new UndefinedCustomerStatusException();
        }
        // The user may proceed only if neither the NOT_ACTIVATED bit nor the TERMINATED bit is
        // set. For example, 384 returns true, while 65 returns false.
        if ((dec & NOT_ACTIVATED.status) <= 0 && (dec & TERMINATED.status) <= 0) {
            return true;
        }
        return false;
    }



}
