/*
 * Holds the page size and presence filter of a friend list query, created through Builder, which
 * defaults to 50 entries and no presence.
 */
package com.tapsdk.friends.model;

public class FriendQuery {
    private int limit;
    private final PresenceStatus presenceStatus;
    protected FriendQuery(int limit, PresenceStatus presenceStatus) {
        // Caps limit at 500 and leaves the field at 0 for zero or negative input. For example, 800
        // becomes 500, -5 leaves 0 and 30 stays 30.
        if (limit > 500) {
            limit = 500;
        }
        if (limit > 0) {

            this.limit = limit;
        }
        this.presenceStatus = presenceStatus;
    }

    public int getLimit() {
        return limit;
    }

    public PresenceStatus getPresenceStatus() {
        return presenceStatus;
    }

    public static class Builder {
        protected int limit = 50;
        protected PresenceStatus presenceStatus = PresenceStatus.none();

        public Builder() {
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Null is ignored, so a built query never holds a null presence status.
         */
        public Builder setPresenceStatus(PresenceStatus status) {
            if (status != null) {
                this.presenceStatus = status;
            }
            return this;
        }

        public FriendQuery build() {
            return new FriendQuery(limit, presenceStatus);
        }
    }
}
