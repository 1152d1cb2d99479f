// Stand-in for the cloud storage SDK's query (cn.leancloud.LCQuery), not served here: it reads the rows of one
// LCCloud class that meet its conditions, oldest first, when it is subscribed to.
package cn.leancloud;

import cn.leancloud.query.QueryConditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class LCQuery<T extends LCObject> {

    private final String className;
    private final Class<T> clazz;
    final QueryConditions conditions;
    private int skip;
    private int limit = 100;

    LCQuery(String className, Class<T> clazz) {
        this(className, clazz, new QueryConditions());
    }

    LCQuery(String className, Class<T> clazz, QueryConditions conditions) {
        this.className = className;
        this.clazz = clazz;
        this.conditions = conditions;
    }

    public LCQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public LCQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** A value that is an object matches the field holding its id. */
    public LCQuery<T> whereEqualTo(String key, Object value) {
        conditions.whereEqualTo(key, value);
        return this;
    }

    public Observable<List<T>> findInBackground() {
        return Observable.fromCallable(() -> {
            List<Map<String, Object>> rows = LCCloud.find(className, conditions::matches);
            List<T> found = new ArrayList<>();
            for (Map<String, Object> row : rows.subList(Math.min(skip, rows.size()), Math.min(skip + limit, rows.size()))) {
                found.add(LCObject.fromRow(clazz, row));
            }
            return found;
        });
    }

    public Observable<T> getInBackground(String objectId) {
        return Observable.fromCallable(() -> {
            Map<String, Object> row = LCCloud.get(className, objectId);
            if (row == null || !conditions.matches(row)) {
                throw new LCException(404, "Object not found: " + className + " " + objectId);
            }
            return LCObject.fromRow(clazz, row);
        });
    }

    public Observable<Integer> countInBackground() {
        return Observable.fromCallable(() -> LCCloud.find(className, conditions::matches).size());
    }
}
