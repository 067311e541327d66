package com.dranevex.funymaster;

import java.io.File;

import org.junit.rules.TemporaryFolder;

import stubs.web.StubWebServer;

/** A test's own data folder, served by the stub web server that the JVM's HTTP is routed to. */
public class ServedData extends TemporaryFolder {

    private StubWebServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        server = new StubWebServer(getRoot());
        server.routeJvm();
    }

    @Override
    protected void after() {
        stopServer();
        super.after();
    }

    public File file(String path) {
        return new File(getRoot(), path);
    }

    public void stopServer() {
        server.stop();
    }
}
