package util;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Helpers shared by the tests: waiting on a condition with a time limit, running on the event
 * thread, and reading a private field that the program keeps no accessor for.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Waits until no thread of a game (mobs, shots, the player, the painter) is left running. */
	public static void waitForGameThreads() throws InterruptedException {
		waitFor("the game's threads to end", () -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("run")
						&& (frame.getClassName().startsWith("modelo.") || frame.getClassName().equals("util.Graficos")))));
	}

	/** Runs on the event thread and waits for it, as the window's own events do. */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// sigue por la superclase
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
