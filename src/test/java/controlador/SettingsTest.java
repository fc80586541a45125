/*
 * Opens the settings screen of a real game and works its tabs: view, credits and saving; key
 * capture for each control; and the two volume sliders, checked against the master gain of the
 * music clip.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.field;
import static util.TestSupport.onEdt;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.Test;

import util.Sonido;

public class SettingsTest extends GameFixture {

	private ModoAjuste openSettings() throws Exception {
		startGame();
		click("Ajustes");
		return (ModoAjuste) game.getContentPane();
	}

	/**
	 * Looks only at the direct children of the current tab panel; a null name matches any
	 * component of the type, and null comes back when nothing matches.
	 */
	private static <T> T shown(ModoAjuste ajustes, Class<T> type, String name) {
		for (Component c : ajustes.ajustesP.getComponents())
			if (type.isInstance(c) && (name == null || name.equals(c.getName())))
				return type.cast(c);
		return null;
	}

	@Test
	public void vistaPicksTheViewCreditosShowsTheAuthorsAndGuardarWritesTheFile() throws Exception {
		ModoAjuste ajustes = openSettings();
		click("Vista");
		click("3D");
		assertTrue(Game.dim);
		click("2D");
		assertFalse(Game.dim);
		click("Creditos");
		assertTrue(shown(ajustes, JTextArea.class, null).getText().contains("Pedro Ruiz Molina"));
		click("Guardar cambios");
		// The fixture deletes settings.txt before each test, so its presence proves the save wrote
		// it.
		assertTrue(new File("settings.txt").isFile());
	}

	@Test
	public void aClickedControlTakesTheNextKeyAndShowsItArrowsAsArrows() throws Exception {
		ModoAjuste ajustes = openSettings();
		click("Controles");
		click("Arriba");
		// A press and a release sent straight to the screen's key listeners are enough to set the
		// key and end the capture.
		type(ajustes, KeyEvent.VK_I, 'i');
		assertEquals(KeyEvent.VK_I, Game.up);
		assertEquals("I", ajustes.lblArriba.getText());
		assertFalse(ajustes.escucharTeclado);

		click("Disparo hacia arriba");
		type(ajustes, KeyEvent.VK_K, 'k');
		assertEquals(KeyEvent.VK_K, Game.shootUp);
		assertEquals("K", ajustes.lblDispArriba.getText());
		click("Arriba");
		// An arrow key has no character, and its label shows an arrow symbol rather than a letter.
		type(ajustes, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals(KeyEvent.VK_UP, Game.up);
		assertEquals("\u21e7", ajustes.lblArriba.getText());
	}

	@Test
	public void aKeyAlreadyBoundIsRefusedAndStillEndsTheCapture() throws Exception {
		ModoAjuste ajustes = openSettings();
		click("Controles");
		// W is already bound to up and S is down's own key, so neither press changes any binding,
		// yet both end the capture.
		for (char c : new char[] { 'w', 's' }) {
			click("Abajo");
			assertTrue(ajustes.escucharTeclado);
			// For letters the key code equals the upper-case character.
			type(ajustes, Character.toUpperCase(c), c);
			assertEquals(KeyEvent.VK_S, Game.down);
			assertEquals(KeyEvent.VK_W, Game.up);
			assertEquals("S", ajustes.lblAbajo.getText());
			assertFalse(ajustes.escucharTeclado);
		}
	}

	@Test
	public void theMusicSliderSetsTheMusicGainAndTheEffectsSliderOnlyTheEffectsVolume() throws Exception {
		ModoAjuste ajustes = openSettings();
		click("Sonido");
		Clip clip = field(game.music, "sonido");
		FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
		float full = gain.getValue();
		onEdt(() -> shown(ajustes, JSlider.class, "VolumenMusica").setValue(50));
		assertEquals(50, Sonido.musicVolume);
		assertTrue(gain.getValue() < full);
		float half = gain.getValue();
		onEdt(() -> shown(ajustes, JSlider.class, "VolumenEfectos").setValue(20));
		assertEquals(20, Sonido.effectVolume);
		assertEquals(50, Sonido.musicVolume);
		// The effects slider leaves the clip's gain exactly where the music slider put it.
		assertEquals(half, gain.getValue(), 0);
	}
}
