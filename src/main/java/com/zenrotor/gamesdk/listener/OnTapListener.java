package com.zenrotor.gamesdk.listener;

/** TapTap login listener; the SDK only keeps it. */
public interface OnTapListener {
}
