/*
 * Pauses a running game with Esc and checks the pause in four ways at once; also that the settings
 * screen opened from the pause returns to the same game, and returns to the menu instead once
 * Salir has ended it.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.field;
import static util.TestSupport.waitFor;
import static util.TestSupport.waitForGameThreads;
import static util.TestSupport.waitingOnBlock;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.Test;

import modelo.Player;

public class PauseTest extends GameFixture {

	private void assertPaused(boolean paused) throws Exception {
		// A pause takes the single permit of the game semaphore, so zero permits left means
		// paused.
		assertEquals(paused ? 0 : 1, ModoJuego.block.availablePermits());
		assertEquals(!paused, field(field(game.getContentPane(), "graficos"), "paint"));
		assertEquals(paused ? 1 : 0, buttons("Salir").size());
		waitFor("the game music", () -> game.music.isRunning() != paused);
	}

	@Test
	public void escStopsTheGameAndEscOrVolverAlJuegoResumesIt() throws Exception {
		Player isaac = startPlaying();
		// D goes down before the pause and up during it; the empty key list below shows that the
		// release is still removed and that a W press during the pause is not kept.
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_D, 'd');
		type(game, KeyEvent.VK_ESCAPE, (char) 27);
		assertPaused(true);
		waitFor("the player to wait", () -> waitingOnBlock("modelo.Player"));
		double x = isaac.getPosition().getX();
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_W, 'w');
		key(game, KeyEvent.KEY_RELEASED, KeyEvent.VK_D, 'd');
		assertEquals(List.of(), field(isaac, "teclas"));
		assertEquals(x, isaac.getPosition().getX(), 0);

		type(game, KeyEvent.VK_ESCAPE, (char) 27);
		assertPaused(false);
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
		// Held A must move him more than 20 pixels left, which shows the game thread runs again.
		waitFor("the player to walk again", () -> isaac.getPosition().getX() < x - 20);

		type(game, KeyEvent.VK_ESCAPE, (char) 27);
		assertPaused(true);
		click("Volver al juego");
		assertPaused(false);
	}

	@Test
	public void settingsBackButtonReturnsToThePausedGameThenToTheMenuOnceTheGameIsOver() throws Exception {
		startPlaying();
		Container juego = game.getContentPane();
		type(game, KeyEvent.VK_ESCAPE, (char) 27);
		click("Ajustes");
		click("Volver al juego");
		assertEquals(Game.GAME, game.getModo());
		assertSame(juego, game.getContentPane());
		click("Salir");
		assertEquals(Game.MENU, game.getModo());
		assertTrue(ModoJuego.end);
		// Lets the ended game's threads finish before the menu is used again.
		waitForGameThreads();
		click("Ajustes");
		click("Volver al menu de inicio");
		assertEquals(Game.MENU, game.getModo());
		assertFalse(game.getContentPane() == juego);
	}
}
