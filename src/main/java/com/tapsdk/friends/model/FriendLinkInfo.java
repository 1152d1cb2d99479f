/*
 * Holds the attributes of a friend share link as string map entries, with typed accessors for the
 * identity and role name keys. The link's query parameters are kept in a separate map.
 */
package com.tapsdk.friends.model;

import java.util.HashMap;
import java.util.Map;

public class FriendLinkInfo extends HashMap<String, String> {

    public static final String ROLE_NAME = "role_name";
    public static final String IDENTITY = "identity";
    private final Map<String, String> queries;

    /**
     * Attributes are copied entry by entry into this map, so later changes to the source map do
     * not show here. queries keeps the reference passed in, which may be null.
     */
    public FriendLinkInfo(Map<String, String> attributes, Map<String, String> queries) {
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        this.queries = queries;
    }

    /**
     * 获取写入分享链接的身份信息
     *
     * @return 身份信息
     */
    public String getIdentity() {
        // Returns null when the identity key was not among the attributes.
        return get(IDENTITY);
    }

    /**
     * 获取写入分享链接的 query 参数
     *
     * @return surl query 参数
     */
    public Map<String, String> getQueries() {
        return queries;
    }

    /**
     * 获取写入分享链接的自定角色名
     *
     * @return 自定义的角色名
     */
    public String getRoleName() {
        return get(ROLE_NAME);
    }

    @Override
    public String toString() {
        return "TDSFriendLinkInfo" +
                " queries=" + queries +
                " user = " + super.toString();
    }
}
