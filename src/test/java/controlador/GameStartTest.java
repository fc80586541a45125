/*
 * Starts real games to check the opening menu and its music, and how settings saved by
 * Game.updateSettings are read back at the next start, even from a file cut short or holding text
 * in place of a number.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.waitFor;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import util.Sonido;

public class GameStartTest extends GameFixture {

	@Test
	public void startsOnTheMainMenuWithItsTrack() throws Exception {
		startGame();
		assertEquals(Game.MENU, game.getModo());
		assertSame(ModoMenu.class, game.getContentPane().getClass());
		waitFor("the menu track", () -> game.music.isRunning());
	}

	@Test
	public void theSavedSettingsAreReadAtTheNextStart() throws Exception {
		Sonido.musicVolume = 30;
		Sonido.effectVolume = 70;
		Game.up = 73;
		Game.shootRight = 76;
		Game.dim = true;
		Game.updateSettings();
		// Every saved value is overwritten here, so the assertions below can only pass if
		// startGame reads them back from the file.
		Sonido.musicVolume = Sonido.effectVolume = 100;
		Game.up = 87;
		Game.shootRight = 39;
		Game.dim = false;
		startGame();
		assertEquals(30, Sonido.musicVolume);
		assertEquals(70, Sonido.effectVolume);
		assertEquals(73, Game.up);
		assertEquals(76, Game.shootRight);
		assertTrue(Game.dim);
	}

	private void startWith(String settings) throws Exception {
		closeGame();
		resetStaticState();
		Files.writeString(Path.of("settings.txt"), settings);
		startGame();
	}

	@Test
	public void aShortOrMalformedFileKeepsWhatWasReadBeforeTheFaultAndTheDefaultsAfter() throws Exception {
		startWith("40\t60\n73\t75");
		assertEquals(40, Sonido.musicVolume);
		assertEquals(60, Sonido.effectVolume);
		assertEquals(73, Game.up);
		assertEquals(75, Game.down);
		assertEquals(65, Game.left);
		assertFalse(Game.dim);

		// The second value is not a number, so reading stops there: effect volume keeps its
		// default of 100, and up keeps its default of 87 although 73 follows.
		startWith("40\tmucho\n73");
		assertEquals(40, Sonido.musicVolume);
		assertEquals(100, Sonido.effectVolume);
		assertEquals(87, Game.up);
	}
}
