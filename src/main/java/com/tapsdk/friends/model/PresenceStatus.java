/*
 * Builds the presence filter of a friend query as an ordered list of tokens: "none", "online" or
 * names prefixed with "rich_presence_". Tokens come in through the factories, add and merge.
 * serialize joins them with commas and drops "none" whenever anything else is present.
 */
package com.tapsdk.friends.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PresenceStatus {

    private final List<String> presences = new ArrayList<>();

    private static final String NONE = "none";

    private static final String ONLINE = "online";

    private static final String RICH_PRESENCE_PREFIX = "rich_presence_";

    public PresenceStatus() {
    }

    /**
     * An invalid string leaves the list empty, which still serializes as "none".
     */
    private PresenceStatus(String presence) {
        this();
        if (isValidPresence(presence)) {
            presences.add(presence);
        }
    }

    public static PresenceStatus none() {
        return new PresenceStatus(NONE);
    }

    public static PresenceStatus online() {
        return new PresenceStatus(ONLINE);
    }


    private boolean isValidPresence(String presence) {
        return !TextUtils.isEmpty(presence)
                && (presence.equals(NONE)
                || presence.equals(ONLINE)
                || presence.startsWith(RICH_PRESENCE_PREFIX));
    }


    /**
     * Reads the other status through its serialized text and skips "none" and any token already
     * held. Merging online() into none() leaves the list as [none, online], which serializes to
     * "online".
     */
    public void merge(PresenceStatus presenceStatus) {
        if (presenceStatus == null) {
            return;
        }

        String[] strings = presenceStatus.serialize().split(",");
        for (String presence : strings) {
            if (!presence.equals(NONE) && !presences.contains(presence)) {
                presences.add(presence);
            }
        }
    }


    /**
     * Prefixes the name and drops duplicates: calling add("level") twice stores a single
     * "rich_presence_level". Names are not otherwise validated.
     */
    public void add(String presence) {
        if (TextUtils.isEmpty(presence))
            return;
        presence = RICH_PRESENCE_PREFIX + presence;
        if (!presences.contains(presence)) {
            presences.add(presence);
        }
    }

    /**
     * online() plus add("level") gives "online,rich_presence_level"; the trailing comma is
     * removed. An empty list, or one holding only "none", gives "none".
     */
    public String serialize() {
        if (presences.size() == 0) {
            return NONE;
        }

        StringBuilder builder = new StringBuilder();
        for (String presence : presences) {
            if (!presence.equals(NONE)) {
                builder.append(presence).append(",");
            }
        }

        if (builder.length() == 0) {
            return NONE;
        }

        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


}
