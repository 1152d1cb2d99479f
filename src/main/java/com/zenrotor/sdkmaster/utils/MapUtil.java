/*
 * Reads the model's own declared fields by reflection and maps each non-null one, as text, under a
 * prefix of the lower-cased class name. Superclass fields are not included, static and synthetic
 * ones are skipped, and a null model gives an empty map.
 */
package com.zenrotor.sdkmaster.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/** Turns a request model into form fields named "<model>-<field>", e.g. "order-order_id". */
public class MapUtil {

    public static Map<String, String> format(Object model) {
        // A TreeMap, so the fields come out sorted by name, the order signing needs.
        Map<String, String> fields = new TreeMap<>();
        if (model == null) {
            return fields;
        }
        // A RoleInfo model gives "roleinfo-", matching the "roleinfo-role_id" keys the server
        // tests read.
        String prefix = model.getClass().getSimpleName().toLowerCase() + "-";
        for (Field field : model.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(model);
                // Null fields are left out entirely rather than sent as "null"; primitives are
                // boxed, so an int 0 is sent as "0".
                if (value != null) {
                    fields.put(prefix + field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fields;
    }
}
