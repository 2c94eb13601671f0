/*
 * Gives each test a fresh backend on its own free port, started before the subclass's @Before
 * methods because JUnit runs superclass setup first, and stops it after the test. No state carries
 * from one test's backend to the next.
 */
package com.evberen.ott;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A Robolectric test against the stand-in backend, which runs on a free port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTests.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The one user the backend holds. */
    protected JsonObject user() {
        // Takes the first user the map yields. With more than one user the choice depends on the
        // map's iteration order.
        return backend.users.values().iterator().next();
    }
}
