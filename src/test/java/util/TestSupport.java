package util;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import controlador.Game;
import controlador.ModoJuego;
import vista.Buffer;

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
				fail("timed out waiting for " + what + "; game threads: " + gameThreads());
			Thread.sleep(20);
		}
	}

	/** The keys, flags and volumes a new game starts with, which Game keeps in static fields. */
	public static void resetGameState() {
		Game.up = 87; Game.down = 83; Game.left = 65; Game.right = 68;
		Game.shootUp = 38; Game.shootDown = 40; Game.shootLeft = 37; Game.shootRight = 39;
		Game.dim = false;
		Game.debug = false;
		ModoJuego.end = false;
		Sonido.musicVolume = 100;
		Sonido.effectVolume = 100;
	}

	/** The stacks of the threads running the run method of this class. */
	private static Stream<StackTraceElement[]> stacksRunning(String className) {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getMethodName().equals("run") && frame.getClassName().equals(className)));
	}

	/** Whether some thread is running the run method of this class. */
	public static boolean running(String className) {
		return stacksRunning(className).findAny().isPresent();
	}

	/** Whether a thread running this class's run method is waiting on ModoJuego.block. */
	public static boolean waitingOnBlock(String className) {
		return stacksRunning(className).anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals("java.util.concurrent.Semaphore")));
	}

	/** The objects of this type that the buffer draws now. */
	public static <T> List<T> drawn(Buffer buffer, Class<T> type) {
		synchronized (buffer) {
			List<?> objects = field(buffer, "objects");
			return objects.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
		}
	}

	/** Waits until no thread of a game (mobs, shots, the player, the painter) is left running. */
	public static void waitForGameThreads() throws InterruptedException {
		waitFor("the game's threads to end", () -> gameThreads().isEmpty());
	}

	private static List<String> gameThreads() {
		return Thread.getAllStackTraces().values().stream()
				.flatMap(stack -> Arrays.stream(stack).filter(frame -> frame.getMethodName().equals("run")
						&& (frame.getClassName().startsWith("modelo.") || frame.getClassName().equals("util.Graficos"))))
				.map(StackTraceElement::toString).collect(Collectors.toList());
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
