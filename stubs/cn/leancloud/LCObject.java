// Stand-in for the cloud storage SDK's object (cn.leancloud.LCObject), not served here: an object of a class
// (a table of LCCloud), with its id and its fields.
package cn.leancloud;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class LCObject {

    private final String className;
    private String objectId;
    private final Map<String, Object> serverData = new HashMap<>();

    public LCObject(String className) {
        this.className = className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Object get(String key) {
        return serverData.get(key);
    }

    /** The fields, without the id. */
    public Map<String, Object> getServerData() {
        return serverData;
    }

    String getClassName() {
        return className;
    }

    /** Deletes the stored object; emits false when there was none. */
    public Observable<Boolean> deleteInBackground() {
        return Observable.fromCallable(() -> LCCloud.delete(className, objectId));
    }

    public static <T extends LCObject> T createWithoutData(Class<T> clazz, String objectId) throws LCException {
        try {
            T object = clazz.getDeclaredConstructor().newInstance();
            object.setObjectId(objectId);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new LCException(400, "cannot create " + clazz.getName() + ": " + e);
        }
    }

    public static <T extends LCObject> LCQuery<T> getQuery(Class<T> clazz) {
        try {
            return new LCQuery<>(createWithoutData(clazz, null).getClassName(), clazz);
        } catch (LCException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** The object a stored row describes; a user's session token stays in storage. */
    static <T extends LCObject> T fromRow(Class<T> clazz, Map<String, Object> row) throws LCException {
        T object = createWithoutData(clazz, (String) row.get("objectId"));
        object.getServerData().putAll(row);
        object.getServerData().remove("objectId");
        object.getServerData().remove("sessionToken");
        return object;
    }

    /** The user whose id the field holds, with its stored fields; null when the field is empty. */
    LCUser user(String key) {
        String id = (String) get(key);
        if (id == null) {
            return null;
        }
        try {
            Map<String, Object> row = LCCloud.get(LCUser.CLASS_NAME, id);
            return row == null ? createWithoutData(LCUser.class, id) : fromRow(LCUser.class, row);
        } catch (LCException e) {
            throw new IllegalStateException(e);
        }
    }
}
