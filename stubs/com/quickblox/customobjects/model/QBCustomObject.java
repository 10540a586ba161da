// Stand-in for the QuickBlox SDK's custom object: a class name, an id and string fields.
package com.quickblox.customobjects.model;

import java.util.HashMap;
import java.util.Map;

public class QBCustomObject {
    public String className, customObjectId;
    public final Map<String, String> fields = new HashMap<>();

    public QBCustomObject() {
    }

    public QBCustomObject(String className, String customObjectId) {
        this.className = className;
        this.customObjectId = customObjectId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCustomObjectId() {
        return customObjectId;
    }

    public void putString(String field, String value) {
        fields.put(field, value);
    }

    public String getString(String field) {
        return fields.get(field);
    }
}
