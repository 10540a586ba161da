// Stand-in for the QuickBlox SDK's query builder: equality conditions on fields.
package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class QBRequestGetBuilder {
    public final Map<String, String> conditions = new LinkedHashMap<>();

    public QBRequestGetBuilder eq(String field, Object value) {
        conditions.put(field, String.valueOf(value));
        return this;
    }
}
