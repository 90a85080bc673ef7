package com.example.lcb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.AppServer;
import util.HttpUtil;

/** Shared by the tests: the server stand-in, and waiting for the screens' background threads. */
public final class TestSupport {

	/** Starts the server stand-in on a free loopback port and points the app at it. */
	public static AppServer startServer() {
		// Port 0 takes any free port. HttpUtil.path is static, so every screen in the test talks
		// to this server.
		AppServer server = AppServer.start(0);
		HttpUtil.path = server.url();
		return server;
	}

	/** Waits, without running the main looper, until the worker threads of classes named so have ended (what they posted stays queued); fails after 10 s. */
	public static void awaitWorkers(String classPrefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Threads are matched by their class name, so only Thread subclasses under the prefix
		// count. Exceeding 10 s ends the test through fail().
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().startsWith(classPrefix))) {
			if (System.currentTimeMillis() > end) {
				fail("workers still running after 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check so results posted by worker threads are
			// delivered.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
