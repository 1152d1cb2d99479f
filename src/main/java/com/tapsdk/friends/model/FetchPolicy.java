/*
 * Chooses whether a fetch goes straight to the network or tries a cached result before falling
 * back to the network.
 */
package com.tapsdk.friends.model;

public enum FetchPolicy {
    ONLY_NETWORK,
    CACHE_ELSE_NETWORK
}
