/*
 * A sync record of kind 103 whose code is given per instance, unlike FixedTypeRecord's fixed code.
 * It keeps extra_type and the code itself and passes the other eight values to BaseSyncRecord.
 */
package com.calnozo.fit.entity.sync;

public class TypedRecord extends BaseSyncRecord {
    private int typeCode = -1;
    private String extraType;

    public TypedRecord(String rn_id, String rn_type,
                       String m_id, String m_type,
                       String mcc, String payload,
                       String extra, String extra_type,
                       String urn_user_id, int code) {
        super(rn_id, rn_type, m_id, m_type, mcc, payload, extra, urn_user_id);
        this.extraType = extra_type;
        this.typeCode = code;
    }

    public int getKind() {
        return 103;
    }

    // -1 means no code was given, so the default 1577 is used
    @Override
    public int getCode() {
        return typeCode == -1 ? 1577 : typeCode;
    }

    /**
     * Uses the same "||" layout as FixedTypeRecord and is led by getCode, so an instance built
     * with -1 prints 1577.
     */
    public String toString() {
        return getCode() + "||" + rnId + "||" + rnType + "||" + mId + "||" + mType + "||" + mcc + "||" + payload + "||" + extraInfo + "||" + extraType + "||" + urnUserId;
    }
}
