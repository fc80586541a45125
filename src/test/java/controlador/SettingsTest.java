package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class SettingsTest extends GameFixture {

	private ModoAjuste openSettings() throws Exception {
		startGame();
		click("Ajustes");
		return (ModoAjuste) game.getContentPane();
	}

	@Test
	public void aClickedControlTakesTheNextKeyAndShowsIt() throws Exception {
		ModoAjuste ajustes = openSettings();
		click("Controles");
		click("Arriba");
		type(ajustes, KeyEvent.VK_I, 'i');
		assertEquals(KeyEvent.VK_I, Game.up);
		assertEquals("I", ajustes.lblArriba.getText());
		assertFalse(ajustes.escucharTeclado);
	}
}
