package com.zenrotor.gamesdk.model;

/** Video ad settings the game may pass; the SDK does not read them. */
public class PangolinSDKVideo {
}
