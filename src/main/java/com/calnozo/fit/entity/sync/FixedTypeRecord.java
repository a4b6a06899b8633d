/*
 * A sync record whose kind and code are fixed at 104 and 1489. It keeps extra_type itself and
 * hands the other eight values to BaseSyncRecord.
 */
package com.calnozo.fit.entity.sync;

public class FixedTypeRecord extends BaseSyncRecord {
    private String extraType;

    public FixedTypeRecord(String rn_id, String rn_type,
                           String m_id, String m_type,
                           String mcc, String payload,
                           String extra, String extra_type,
                           String urn_user_id) {
        super(rn_id, rn_type, m_id, m_type, mcc, payload, extra, urn_user_id);
        this.extraType = extra_type;
    }

    public int getKind() {
        return 104;
    }

    @Override
    public int getCode() {
        return 1489;
    }

    /**
     * Renders the code and nine fields joined by "||" in this fixed order; a null field is written
     * as the text null.
     */
    public String toString() {
        return getCode() + "||" + rnId + "||" + rnType + "||" + mId + "||" + mType + "||" + mcc + "||" + payload + "||" + extraInfo + "||" + extraType + "||" + urnUserId;
    }
}
