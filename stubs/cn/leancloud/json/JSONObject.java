// Stand-in for the cloud storage SDK's JSON object (cn.leancloud.json.JSONObject), not served here: the fields of
// an answer, by name.
package cn.leancloud.json;

import java.util.LinkedHashMap;

public class JSONObject extends LinkedHashMap<String, Object> {
}
