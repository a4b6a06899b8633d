/*
 * Holds a source id and a payload and renders them as one "||"-separated line that starts with
 * 1488.
 */
package com.calnozo.fit.entity.sync;

public class RecordHeader {
    private String sourceId;
    private String payload;

    public RecordHeader(String m_id, String payload) {
        this.sourceId = m_id;
        this.payload = payload;
    }

    // The source id is written twice; the fourth column is always -1.
    @Override
    public String toString() {
        // A null source id or payload is appended as the text null.
        StringBuffer sb = new StringBuffer();

        sb.append("1488");
        sb.append("||");
        sb.append(sourceId);
        sb.append("||");
        sb.append(sourceId);
        sb.append("||");
        sb.append("-1");
        sb.append("||");
        sb.append(payload);

        return sb.toString();
    }
}
