package modelo;

import java.util.concurrent.Semaphore;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;

import controlador.Game;
import controlador.ModoJuego;
import modelo.environment.Floor;
import util.Point2D;
import util.TestSupport;
import vista.Buffer;

/**
 * Base of the model tests: wires a floor as ModoJuego.iniciar does (its buffer, background and
 * semaphore), without a window, and stops every game thread after each test.
 */
public abstract class FloorFixture {

	protected JPanel canvas;
	protected Buffer buffer;

	@Before
	public void wire() {
		Game.up = 87; Game.down = 83; Game.left = 65; Game.right = 68;
		Game.shootUp = 38; Game.shootDown = 40; Game.shootLeft = 37; Game.shootRight = 39;
		Game.dim = false;
		Game.debug = false;
		ModoJuego.end = false;
		ModoJuego.block = new Semaphore(1);
		canvas = new JPanel();
		buffer = new Buffer();
		ModoJuego.back = new Background(new Point2D(0, 100), buffer,
				getClass().getClassLoader().getResourceAsStream("static/fondo1.png"), canvas);
	}

	@After
	public void stopThreads() throws InterruptedException {
		ModoJuego.end = true;
		ModoJuego.block.release();
		TestSupport.waitForGameThreads();
	}

	/** A five-room floor, as each game starts; its player's thread is already running. */
	protected Floor floor() {
		return new Floor(5, "rosa", "azul", "hombre", canvas, buffer, null);
	}
}
