/*
 * Invokes FriendsBridgeImpl commands by name through reflection and gathers their JSON answers for
 * tests. start must run first so the module is initialized. send finds the interface method whose
 * @BridgeMethod value equals the command, builds its arguments from the JSON text, invokes it and
 * returns a list that the callback keeps filling. call and await then idle the main looper until
 * an answer arrives.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tapsdk.friends.FriendsBase;
import com.tapsdk.friends.bridge.FriendsBridgeImpl;
import com.tapsdk.friends.bridge.FriendsBridgeService;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.entities.TapConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The engine bridge host's part for the friends module, under Robolectric: it starts the module, calls a
 * command of FriendsBridgeImpl by its @BridgeMethod name with the JSON arguments put into the @BridgeParam
 * parameters (handing in the Activity and a BridgeCallback), and collects what the callback answers. Answers
 * come on the main thread, which it idles while it waits.
 */
public class FriendsBridgeHost extends FriendsBase {

    /**
     * Commands run on this implementation, looked up through the FriendsBridgeService interface's
     * methods.
     */
    private final FriendsBridgeService service = new FriendsBridgeImpl();
    private final Activity activity;

    public FriendsBridgeHost(Activity activity) {
        this.activity = activity;
    }

    /** Starts the friends module the way its code does. */
    public void start(TapConfig config) {
        initialize(activity, config);
    }

    /** Runs the command; what its callback answers lands in the returned list, in order. */
    public List<JSONObject> send(String command, String args) throws Exception {
        JSONObject json = new JSONObject(args);
        // Answers may be added from another thread while the caller reads the list, hence a
        // copy-on-write list.
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        BridgeCallback callback = result -> {
            try {
                answers.add(new JSONObject(result));
            } catch (Exception e) {
                // An answer that is not JSON fails, with the raw text as the message.
                throw new IllegalStateException(result, e);
            }
        };
        // The first method whose @BridgeMethod value equals command is used; methods without the
        // annotation are skipped.
        for (Method method : FriendsBridgeService.class.getMethods()) {
            BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
            if (bridgeMethod == null || !bridgeMethod.value().equals(command)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                BridgeParam param = null;
                // The parameter's @BridgeParam names the JSON key its value comes from.
                for (Annotation annotation : method.getParameterAnnotations()[i]) {
                    if (annotation instanceof BridgeParam) {
                        param = (BridgeParam) annotation;
                    }
                }
                // Activity and BridgeCallback parameters are filled by their type, not from the
                // JSON.
                if (types[i] == Activity.class) {
                    values[i] = activity;
                } else if (types[i] == BridgeCallback.class) {
                    values[i] = callback;
                } else if (types[i] == int.class) {
                    // optInt gives 0 when the key is missing.
                    values[i] = json.optInt(param.value());
                } else if (types[i].isArray()) {
                    // getJSONArray throws when the key is missing; the elements are copied one by
                    // one into a new array whose component type is the annotation's arrayClz.
                    JSONArray array = json.getJSONArray(param.value());
                    values[i] = Array.newInstance(param.arrayClz(), array.length());
                    for (int j = 0; j < array.length(); j++) {
                        Array.set(values[i], j, array.get(j));
                    }
                } else {
                    // Other parameters get null for a missing or JSON-null key, otherwise the
                    // value's text: a nested object is passed as its JSON string, and the number 5
                    // as "5".
                    values[i] = json.isNull(param.value()) ? null : json.get(param.value()).toString();
                }
            }
            method.invoke(service, values);
            // Returned at once; answers that come later are added to this same list.
            return answers;
        }
        // Reached only when no method carries that command name.
        throw new IllegalArgumentException("No bridge command " + command);
    }

    /** Runs the command and waits for its first answer. */
    public JSONObject call(String command, String args) throws Exception {
        List<JSONObject> answers = send(command, args);
        // Answers posted to the main thread only arrive while await idles it.
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** Runs what other threads posted to the main thread until the condition holds; 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock deadline; the condition is checked before each idle, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("nothing came in 10 s");
            }
            // Runs what is queued on the main looper, then sleeps 5 ms so other threads can post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
