package controlador;

import static util.TestSupport.field;
import static util.TestSupport.onEdt;
import static util.TestSupport.waitForGameThreads;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;

import modelo.Player;
import util.Sonido;

/**
 * Base of the tests that run a real Game: resets the static state the game keeps between games,
 * and ends the game's threads and disposes the window after each test.
 */
public abstract class GameFixture {

	protected Game game;
	private boolean playing;

	@Before
	public void resetStaticState() {
		Game.up = 87; Game.down = 83; Game.left = 65; Game.right = 68;
		Game.shootUp = 38; Game.shootDown = 40; Game.shootLeft = 37; Game.shootRight = 39;
		Game.dim = false;
		Game.debug = false;
		ModoJuego.end = false;
		Sonido.musicVolume = 100;
		Sonido.effectVolume = 100;
		new File("settings.txt").delete();
	}

	@After
	public void closeGame() throws Exception {
		if (game == null)
			return;
		onEdt(() -> {
			if (playing && !ModoJuego.end)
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
		playing = true;
		click("Iniciar Juego");
		click("Seleccionar Personaje");
		return field(game.getContentPane(), "isaac");
	}

	/** The first button with this text on the current screen or the pause panel over it. */
	protected AbstractButton button(String text) {
		return button(game.getLayeredPane(), text);
	}

	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child.isVisible() && child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child.isVisible() && child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	protected void click(String text) throws Exception {
		onEdt(() -> button(text).doClick());
	}

	/** A key press and release sent to the listeners of c, as the window sends them. */
	protected static void type(Component c, int code, char ch) throws Exception {
		onEdt(() -> {
			for (KeyListener k : c.getKeyListeners()) {
				k.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch));
				k.keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, ch));
			}
		});
	}
}
