package controlador;

import static util.TestSupport.field;
import static util.TestSupport.onEdt;
import static util.TestSupport.resetGameState;
import static util.TestSupport.waitFor;
import static util.TestSupport.waitForGameThreads;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;

import modelo.Player;

/**
 * Base of the tests that run a real Game: resets the static state the game keeps between games,
 * and ends the game's threads and disposes the window after each test.
 */
public abstract class GameFixture {

	protected Game game;

	@Before
	public void resetStaticState() {
		resetGameState();
		ModoJuego.block = null;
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
		waitForGameThreads();
	}

	protected Game startGame() throws Exception {
		onEdt(() -> game = new Game());
		return game;
	}

	/** Main menu, then the picker's defaults: the player of the new game. */
	protected Player startPlaying() throws Exception {
		startGame();
		click("Iniciar Juego");
		click("Seleccionar Personaje");
		// Ending a game from its own threads takes the window's lock, as the window does when it
		// takes the focus: let it take it first.
		waitFor("the game to take the focus", () -> game.getFocusOwner() != null);
		onEdt(() -> { });
		return field(game.getContentPane(), "isaac");
	}

	/** The buttons with this text on the current screen or the pause panel over it. */
	protected List<AbstractButton> buttons(String text) {
		List<AbstractButton> found = new ArrayList<>();
		collect(game.getLayeredPane(), text, found);
		return found;
	}

	private static void collect(Container c, String text, List<AbstractButton> found) {
		for (Component child : c.getComponents()) {
			if (!child.isVisible())
				continue;
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				found.add((AbstractButton) child);
			else if (child instanceof Container)
				collect((Container) child, text, found);
		}
	}

	protected void click(String text) throws Exception {
		click(text, 0);
	}

	/** Clicks the n-th button with this text, in the order the screen added them. */
	protected void click(String text, int n) throws Exception {
		onEdt(() -> buttons(text).get(n).doClick());
	}

	/** A key press and release sent to the listeners of c, as the window sends them. */
	protected static void type(Component c, int code, char ch) throws Exception {
		key(c, KeyEvent.KEY_PRESSED, code, ch);
		key(c, KeyEvent.KEY_RELEASED, code, ch);
	}

	protected static void key(Component c, int id, int code, char ch) throws Exception {
		onEdt(() -> {
			KeyEvent e = new KeyEvent(c, id, System.currentTimeMillis(), 0, code, ch);
			for (KeyListener k : c.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) k.keyPressed(e);
				else k.keyReleased(e);
			}
		});
	}
}
