/*
 * Single-method interface, so a lambda can supply it. It carries no detail of why the session
 * ended.
 */
package com.evberen.ottsdk.utils;

/**
 * Told when the backend no longer accepts the SDK's session.
 */
public interface SessionListener {
    void onSessionExpired();
}
