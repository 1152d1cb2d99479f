package com.zenrotor.sdkmaster.event;

/** Posted on the event bus when the SDK logs out to reload the game. */
public class ReloadEvent {
}
