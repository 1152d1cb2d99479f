// Stand-in for the cloud storage SDK's query conditions (cn.leancloud.query.QueryConditions), not served here:
// tests on the fields of a stored row, all of which it must pass.
package cn.leancloud.query;

import cn.leancloud.LCObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class QueryConditions {

    private final List<Predicate<Map<String, Object>>> tests = new ArrayList<>();

    /** A value that is an object matches the field holding its id. */
    public void whereEqualTo(String key, Object value) {
        Object wanted = value instanceof LCObject ? ((LCObject) value).getObjectId() : value;
        tests.add(row -> Objects.equals(row.get(key), wanted));
    }

    public void whereContains(String key, String part) {
        tests.add(row -> row.get(key) != null && row.get(key).toString().contains(part));
    }

    public void whereContainedIn(String key, Collection<?> values) {
        tests.add(row -> values.contains(row.get(key)));
    }

    public boolean matches(Map<String, Object> row) {
        for (Predicate<Map<String, Object>> test : tests) {
            if (!test.test(row)) {
                return false;
            }
        }
        return true;
    }
}
