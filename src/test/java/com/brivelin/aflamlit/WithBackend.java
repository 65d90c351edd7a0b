package com.brivelin.aflamlit;

import com.brivelin.aflamlit.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import backend.Backend;

/** Runs the backend stand-in of stubs/ for a test class; every test starts with no TV. */
public abstract class WithBackend {

    private static HttpServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop(0);
    }

    @Before
    public void noTv() {
        MainActivity.mTV = null;
    }
}
