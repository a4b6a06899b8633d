/*
 * Base of the statistics record lines: it stores eight string fields exactly as the constructor
 * receives them, and each subclass supplies its own function id through getCode(). The fields are
 * protected and set only in the constructor, so subclasses can read them directly.
 */
package com.calnozo.fit.entity.sync;

/**
 * A statistics record line; subclasses fix its function id (code) and log type (kind).
 */
public abstract class BaseSyncRecord {
    protected String rnId;
    protected String rnType;
    protected String mId;
    protected String mType;
    protected String mcc;
    protected String payload;
    protected String extraInfo;
    protected String urnUserId;

    public BaseSyncRecord(String rn_id, String rn_type, String m_id, String m_type, String mcc,
                          String payload, String extraInfo, String urn_user_id) {
        this.rnId = rn_id;
        this.rnType = rn_type;
        this.mId = m_id;
        this.mType = m_type;
        this.mcc = mcc;
        this.payload = payload;
        this.extraInfo = extraInfo;
        this.urnUserId = urn_user_id;
    }

    public abstract int getCode();
}
