package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Container;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class PauseTest extends GameFixture {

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
		click("Ajustes");
		click("Volver al menu de inicio");
		assertEquals(Game.MENU, game.getModo());
	}
}
