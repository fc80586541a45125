package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.field;
import static util.TestSupport.onEdt;
import static util.TestSupport.waitFor;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import controlador.Game;
import controlador.GameFixture;
import controlador.ModoAjuste;
import util.Boton;
import util.FileManager;

public class DebugToolsTest extends GameFixture {

	static class Counter {
		int hp = 5;
	}

	static class Totals {
		static int lives = 3;
	}

	private final PrintStream out = System.out;

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	private ByteArrayOutputStream captureOut() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		return printed;
	}

	@Test
	public void f3TogglesTheDebugViewDuringAGame() throws Exception {
		startPlaying();
		type(game, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
		assertTrue(Game.debug);
		type(game, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
		assertFalse(Game.debug);
	}

	@Test
	public void debugWindowRowsFollowTheFieldTheyShow() throws Exception {
		Counter counter = new Counter();
		DebugWindow window = DebugWindow.buildDisposableFrame(5);
		window.addVars(counter, "isaac");
		JLabel name = (JLabel) window.getContentPane().getComponent(0);
		JTextArea value = (JTextArea) window.getContentPane().getComponent(1);
		assertEquals("isaac.hp", name.getText());
		assertEquals("5", value.getText());
		counter.hp = 7;
		waitFor("the row to follow", () -> value.getText().equals("7"));
		window.dispose();
	}

	@Test
	public void classAnalyzerPrintsAClassesStaticFields() throws Exception {
		ByteArrayOutputStream printed = captureOut();
		ClassAnalyzer.analyze(Totals.class);
		assertTrue(printed.toString().contains("lives: 3"));
	}

	@Test
	public void fetch1FindsAResourceFileAndDrawRadioDrawsOverTheButtonImage() {
		assertTrue(FileManager.fetch1("botones", "barraGrande.png").isFile());
		assertNull(FileManager.fetch1("no-existe"));
		JRadioButton radio = Boton.drawRadio("2D", getClass().getClassLoader(), 100, 20);
		assertEquals("2D", radio.getText());
		assertEquals(100, radio.getIcon().getIconWidth());
	}

	@Test
	public void despliegaIdiomaPrintsTheChosenLanguage() throws Exception {
		startGame();
		click("Ajustes");
		ModoAjuste ajustes = (ModoAjuste) game.getContentPane();
		onEdt(ajustes::despliegaIdioma);
		ByteArrayOutputStream printed = captureOut();
		JComboBox<String> idioma = field(ajustes, "comboIdioma");
		onEdt(() -> idioma.setSelectedItem("Inglés"));
		assertTrue(printed.toString().contains("Se ha cambiado el idioma a: Inglés"));
	}
}
