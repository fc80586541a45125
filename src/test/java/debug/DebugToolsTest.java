/*
 * Tests the debug helpers and small utilities: the F3 debug toggle, a debug window row that tracks
 * a live field, the static-field printer, resource lookup and button drawing, including from a
 * class loader rooted in a folder whose name has spaces, and the console message of the language
 * picker.
 */
package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.field;
import static util.TestSupport.onEdt;
import static util.TestSupport.waitFor;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Test;

import controlador.Game;
import controlador.GameFixture;
import controlador.ModoAjuste;
import util.Boton;
import util.FileManager;
import util.Point2D;

public class DebugToolsTest extends GameFixture {

	/**
	 * One static and one instance field, so the printout can show that only statics are listed.
	 */
	static class Totals {
		static int lives = 3;
		int round = 1;
	}

	/**
	 * Kept at construction so restoreOut can put it back after tests that capture the console.
	 */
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
		// F3 has no character, hence CHAR_UNDEFINED.
		type(game, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
		assertTrue(Game.debug);
		type(game, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
		assertFalse(Game.debug);
	}

	@Test
	public void debugWindowRowsFollowTheFieldTheyShow() throws Exception {
		Point2D position = new Point2D(5, 1);
		DebugWindow window = DebugWindow.buildDisposableFrame(5);
		window.addVars(position, "isaac");
		JLabel name = (JLabel) window.getContentPane().getComponent(0);
		JTextArea value = (JTextArea) window.getContentPane().getComponent(1);
		assertEquals("isaac.x", name.getText());
		assertEquals("5.0", value.getText());
		position.setX(7);
		// The row updates by itself after the field changes, so the test waits instead of reading
		// once.
		waitFor("the row to follow", () -> value.getText().equals("7.0"));
		window.dispose();
	}

	@Test
	public void classAnalyzerPrintsAClassesStaticFields() throws Exception {
		ByteArrayOutputStream printed = captureOut();
		ClassAnalyzer.analyze(Totals.class);
		assertTrue(printed.toString().contains("lives: 3"));
		assertFalse(printed.toString().contains("round"));
	}

	@Test
	public void fetchFindsAResourceFileAndDrawRadioDrawsOverTheButtonImage() {
		assertTrue(FileManager.fetch("botones", "barraGrande.png").isFile());
		// A path that does not exist gives null rather than a File.
		assertNull(FileManager.fetch("no-existe"));
		JRadioButton radio = Boton.drawRadio("2D", getClass().getClassLoader(), 100, 20);
		assertEquals("2D", radio.getText());
		assertEquals(100, radio.getIcon().getIconWidth());
	}

	@Test
	public void resourcesAreFoundInAFolderWhoseNameHoldsASpace() throws Exception {
		// The temporary folder is made in the working directory with spaces in its name, and the
		// image and the FileManager class are copied into it.
		java.nio.file.Path root = Files.createTempDirectory(Paths.get("").toAbsolutePath(), "carpeta con espacios");
		for (String name : new String[] { "botones/barraGrande.png", "util/FileManager.class" }) {
			Files.createDirectories(root.resolve(name).getParent());
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
				Files.copy(in, root.resolve(name));
			}
		}
		// A null parent means FileManager is loaded from the copied class file, so its lookup runs
		// inside the spaced folder and not on the test classpath.
		ClassLoader spaced = new URLClassLoader(new URL[] { root.toUri().toURL() }, null);
		// fetch takes varargs, so it is looked up with String[] and invoked with an array.
		Method fetch = spaced.loadClass("util.FileManager").getMethod("fetch", String.class, String[].class);
		assertTrue(((File) fetch.invoke(null, "botones", new String[] { "barraGrande.png" })).isFile());
		assertEquals(100, Boton.drawRadio("2D", spaced, 100, 20).getIcon().getIconWidth());
		JToggleButton tecla = new JToggleButton();
		ModoAjuste.cambiaFondo(tecla, "barraGrande.png", spaced);
		assertNotNull(tecla.getIcon());
	}

	@Test
	public void despliegaIdiomaPrintsTheChosenLanguage() throws Exception {
		startGame();
		click("Ajustes");
		ModoAjuste ajustes = (ModoAjuste) game.getContentPane();
		onEdt(ajustes::despliegaIdioma);
		// Capture starts after despliegaIdioma, so only output from the selection is checked.
		ByteArrayOutputStream printed = captureOut();
		JComboBox<String> idioma = field(ajustes, "comboIdioma");
		onEdt(() -> idioma.setSelectedItem("Inglés"));
		assertTrue(printed.toString().contains("Se ha cambiado el idioma a: Inglés"));
	}
}
