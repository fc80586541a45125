/*
 * Clicks from the main menu to the character picker and to the settings screen and back, then
 * starts a game with a picked gender and colours and reads the player's private fields and sprite
 * sheets to see that the choice arrived.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static util.TestSupport.field;

import java.awt.image.BufferedImage;

import org.junit.Test;

import modelo.Player;

public class MenuTest extends GameFixture {

	@Test
	public void theMainMenuOpensThePickerAndTheSettingsAndBothLeadBack() throws Exception {
		startGame();
		click("Iniciar Juego");
		assertEquals(Game.CHARACTER_SELECTION, game.getModo());
		assertSame(ModoSeleccionPersonaje.class, game.getContentPane().getClass());
		click("Volver al menú");
		assertEquals(Game.MENU, game.getModo());
		click("Ajustes");
		assertEquals(Game.SETTINGS, game.getModo());
		assertSame(ModoAjuste.class, game.getContentPane().getClass());
		click("Volver al menu de inicio");
		assertEquals(Game.MENU, game.getModo());
	}

	@Test
	public void thePickedGenderAndColoursWrapAtBothEndsAndReachThePlayersSheets() throws Exception {
		startGame();
		click("Iniciar Juego");
		click("Mujer");
		// Index 0 is the head's arrow and 1 the body's, in the order the screen added them; one
		// step back from the first colour wraps to the last.
		click("◄", 0); // cabeza: rosa -> negro
		click("◄", 1); // cuerpo: rosa -> negro
		click("►", 1); // cuerpo: negro -> rosa
		click("►", 1); // cuerpo: rosa -> azul
		click("Seleccionar Personaje");
		assertEquals(Game.GAME, game.getModo());
		Player isaac = field(game.getContentPane(), "isaac");
		assertFalse(field(isaac, "hombre"));
		assertEquals(0xFF0F0F0F, ((BufferedImage) isaac.getImage()).getRGB(0, 0)); // negro
		assertEquals(0xFF3C64FF, ((BufferedImage) field(isaac, "body")).getRGB(0, 0)); // azul
	}
}
