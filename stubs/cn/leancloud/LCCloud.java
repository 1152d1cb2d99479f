// Stand-in for the cloud storage service (not served here): tables of rows kept in memory, which the
// cloud storage SDK stand-in in this package reads and writes, and which the friends server stand-in shares.
// A row is a map of fields; a field that points at another object holds that object's id.
package cn.leancloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

public final class LCCloud {

    /** Told of each saved row (its class name and a copy), as a storage hook is. */
    public static volatile BiConsumer<String, Map<String, Object>> afterSave;

    /**
     * Rows live only in this JVM's memory and are gone when it ends, unlike the storage service,
     * which keeps them on its servers.
     */
    private static final Map<String, Map<String, Map<String, Object>>> TABLES = new HashMap<>();

    private LCCloud() {
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** Stores a copy of the row under its "objectId", given one when it has none; returns the stored row. */
    public static Map<String, Object> save(String className, Map<String, Object> row) {
        Map<String, Object> stored = new HashMap<>(row);
        stored.putIfAbsent("objectId", newId());
        synchronized (TABLES) {
            TABLES.computeIfAbsent(className, c -> new LinkedHashMap<>()).put((String) stored.get("objectId"), stored);
        }
        BiConsumer<String, Map<String, Object>> hook = afterSave;
        if (hook != null) {
            hook.accept(className, new HashMap<>(stored));
        }
        return new HashMap<>(stored);
    }

    /** A copy of the row, or null. */
    public static Map<String, Object> get(String className, String objectId) {
        synchronized (TABLES) {
            Map<String, Object> row = TABLES.getOrDefault(className, new LinkedHashMap<>()).get(objectId);
            return row == null ? null : new HashMap<>(row);
        }
    }

    /** Copies of the rows that pass the test, oldest first. */
    public static List<Map<String, Object>> find(String className, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (TABLES) {
            for (Map<String, Object> row : TABLES.getOrDefault(className, new LinkedHashMap<>()).values()) {
                if (test.test(row)) {
                    rows.add(new HashMap<>(row));
                }
            }
        }
        return rows;
    }

    /** False when there was no such row. */
    public static boolean delete(String className, String objectId) {
        synchronized (TABLES) {
            return TABLES.getOrDefault(className, new LinkedHashMap<>()).remove(objectId) != null;
        }
    }
}
