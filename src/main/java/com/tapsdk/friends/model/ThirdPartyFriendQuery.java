/*
 * Describes a friend lookup on another account system: the platform name and fetch policy are held
 * here, while the limit and presence status are handed to FriendQuery. The nested Builder starts
 * from defaults, its setters return the builder for chaining, and build() copies the current
 * fields into a new query whose fields cannot change. Only setPresenceStatus ignores null; the
 * other setters store whatever they are given.
 */
package com.tapsdk.friends.model;

/**
 * 好友查询条件，包含最大返回数量、缓存策略与账号体系名称。
 * <p>
 * 实例化一个对象使用建造者模式进行实例化 {@link Builder}。
 */
public class ThirdPartyFriendQuery extends FriendQuery {

    /**
     * TapTap 账号体系的类型。当您想要获取使用 TapTap 账号体系的好友时，可以使用该标识。
     */
    public static final String PLATFORM_TAPTAP     = "taptap";
    /**
     * facebook 账号体系类型。当您想要获取使用 facebook 账号体系的好友时，可以使用该标识。
     */
    public static final String PLATFORM_FACEBOOK   = "facebook";
    /**
     * Twitter 账号体系的类型。当您想要获取使用 Twitter 账号体系的好友时，可以使用该标识。
     */
    public static final String PLATFORM_TWITTER    = "twitter";
    /**
     * Line 账号体系的类型。当您想要获取使用 Line 账号体系的好友时，可以使用该标识。
     */
    public static final String PLATFORM_LINE       = "line";

    /**
     * Either may be null when the Builder was given null; only presenceStatus is filtered there.
     */
    private final FetchPolicy cachePolicy;
    private final String      platform;

    /**
     * 返回获取好友信息的数据缓存策略。
     *
     * @return 缓存策略
     */
    public FetchPolicy getCachePolicy() {
        return cachePolicy;
    }

    public String getPlatform() {
        // Returns whatever string the builder held, which may be any value or null.
        return platform;
    }

    /**
     * Private, so instances come only from Builder.build(); limit and presenceStatus are held by
     * FriendQuery.
     */
    private ThirdPartyFriendQuery(String platform, int limit, FetchPolicy cachePolicy, PresenceStatus presenceStatus) {
        super(limit, presenceStatus);
        this.cachePolicy = cachePolicy;
        this.platform = platform;
    }

    /**
     * FriendQuery 查询构造器。
     */
    public static class Builder {
        /**
         * Defaults used when a setter is never called: TapTap accounts, 50 friends, cache first
         * then network, PresenceStatus.none().
         */
        private         String      platform    = PLATFORM_TAPTAP;
        /**
         * These three fields are protected, unlike platform, so subclasses and same-package code
         * can set them directly without the setters.
         */
        protected       int         limit       = 50;
        protected       FetchPolicy cachePolicy = FetchPolicy.CACHE_ELSE_NETWORK;
        /**
         * PresenceStatus.none() runs once for each new Builder, as part of field initialisation.
         */
        protected       PresenceStatus presenceStatus = PresenceStatus.none();

        /**
         * 构建一个 {@link ThirdPartyFriendQuery} 实例。
         *
         * @return 查询条件
         */
        public ThirdPartyFriendQuery build() {
            // Reads the builder's current fields, so one Builder can build several queries and
            // later setter calls do not affect queries already built.
            return new ThirdPartyFriendQuery(platform, limit, cachePolicy, presenceStatus);
        }

        /**
         * 设置获取好友数据的缓存策略。
         *
         * @param cachePolicy fetch policy 在获取时使用的缓存策略
         * @return 查询构造器
         */
        public Builder setCachePolicy(FetchPolicy cachePolicy) {
            // Null is stored as given, unlike in setPresenceStatus.
            this.cachePolicy = cachePolicy;
            // Returns the same builder so calls can be chained.
            return this;
        }

        /**
         * 设置需要加载的好友数量。
         *
         * @param limit 要加载的好友数量
         * @return 查询构造器
         */
        public Builder setLimit(int limit) {
            // No range check; zero or negative values pass through unchanged.
            this.limit = limit;
            return this;
        }

        /**
         * Any string is accepted, including null; the PLATFORM_* constants are the values defined
         * here.
         */
        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPresenceStatus(PresenceStatus presenceStatus) {
            // A null argument keeps the previous value, so presenceStatus from this builder is never
            // null.
            if (presenceStatus != null){
                this.presenceStatus = presenceStatus;
            }
            return this;
        }
    }
}
