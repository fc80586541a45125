package controlador;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import util.Sonido;

/**
 * Base of the tests that run a real Game: resets the static state the game keeps between games,
 * and ends the game's threads and disposes the window after each test.
 */
public abstract class GameFixture {

	protected Game game;

	@Before
	public void resetStaticState() {
		Game.up = 87; Game.down = 83; Game.left = 65; Game.right = 68;
		Game.shootUp = 38; Game.shootDown = 40; Game.shootLeft = 37; Game.shootRight = 39;
		Game.dim = false;
		Game.debug = false;
		ModoJuego.end = false;
		ModoJuego.block = null;
		Sonido.musicVolume = 100;
		Sonido.effectVolume = 100;
		new File("settings.txt").delete();
	}

	@After
	public void closeGame() throws Exception {
		if (game == null)
			return;
		onEdt(() -> {
			if (ModoJuego.block != null && !ModoJuego.end)
				game.cleanThreads(false);
			game.music.parar();
			game.dispose();
		});
	}

	protected Game startGame() throws Exception {
		onEdt(() -> game = new Game());
		return game;
	}

	/** Runs on the event thread and waits for it, as the window's own events do. */
	protected static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** The first button under c with this text. */
	protected static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	protected void click(Container c, String text) throws Exception {
		onEdt(() -> button(c, text).doClick());
	}
}
