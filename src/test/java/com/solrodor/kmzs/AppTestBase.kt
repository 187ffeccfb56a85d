package com.solrodor.kmzs

import org.junit.BeforeClass
import stubs.server.StubServer
import unnamed.ServerHosts

/** Starts the stand-in server once and points every host of the app at it before the app starts. */
abstract class AppTestBase {
    companion object {
        val server: StubServer by lazy {
            StubServer().apply {
                start()
                System.setProperty(ServerHosts.SERVER, baseUrl())
            }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server
        }
    }
}
