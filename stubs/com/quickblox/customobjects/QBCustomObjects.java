// Stand-in for the QuickBlox SDK's custom objects service: a small object store kept in memory over the
// seed data in seed/seed.json (classes, their objects and string fields). Only the calls this app makes.
package com.quickblox.customobjects;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.model.QBCustomObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class QBCustomObjects {
    private static Map<String, List<QBCustomObject>> store;

    /** The objects of each class, read from the seed on first use. */
    public static synchronized Map<String, List<QBCustomObject>> store() {
        if (store == null) {
            store = new LinkedHashMap<>();
            try (InputStream in = QBCustomObjects.class.getResourceAsStream("seed/seed.json")) {
                JSONObject seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (Iterator<String> classes = seed.keys(); classes.hasNext(); ) {
                    String className = classes.next();
                    JSONArray objects = seed.getJSONArray(className);
                    List<QBCustomObject> list = new ArrayList<>();
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject fields = objects.getJSONObject(i);
                        QBCustomObject object = new QBCustomObject(className, fields.getString("_id"));
                        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                            String name = names.next();
                            if (!name.equals("_id")) object.putString(name, fields.getString(name));
                        }
                        list.add(object);
                    }
                    store.put(className, list);
                }
            } catch (Exception e) {
                throw new IllegalStateException("seed data unreadable", e);
            }
        }
        return store;
    }

    static synchronized QBCustomObject find(String className, String id) throws QBResponseException {
        for (QBCustomObject object : objects(className)) {
            if (object.customObjectId.equals(id)) return object;
        }
        throw new QBResponseException("Object " + id + " not found in " + className);
    }

    static synchronized List<QBCustomObject> objects(String className) throws QBResponseException {
        List<QBCustomObject> list = store().get(className);
        if (list == null) throw new QBResponseException("Class " + className + " not found");
        return list;
    }

    /**
     * Unlike the QuickBlox service, which answers over the network, this stub runs the callback at
     * once on the calling thread.
     */
    public static void getObjects(String className, QBRequestGetBuilder builder, QBEntityCallback callback) {
        ArrayList<QBCustomObject> found = new ArrayList<>();
        try {
            synchronized (QBCustomObjects.class) {
                for (QBCustomObject object : objects(className)) {
                    if (object.fields.entrySet().containsAll(builder.conditions.entrySet())) found.add(object);
                }
            }
        } catch (QBResponseException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(found, new Bundle());
    }

    public static void createObject(QBCustomObject object, QBEntityCallback callback) {
        try {
            synchronized (QBCustomObjects.class) {
                object.customObjectId = UUID.randomUUID().toString();
                objects(object.className).add(object);
            }
        } catch (QBResponseException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(object, new Bundle());
    }

    public static void updateObject(QBCustomObject object, QBEntityCallback callback) {
        QBCustomObject stored;
        try {
            synchronized (QBCustomObjects.class) {
                stored = find(object.className, object.customObjectId);
                stored.fields.putAll(object.fields);
            }
        } catch (QBResponseException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(stored, new Bundle());
    }
}
