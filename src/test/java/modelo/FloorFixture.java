package modelo;

import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;

import controlador.Game;
import controlador.ModoJuego;
import modelo.environment.Door;
import modelo.environment.Floor;
import util.Point2D;
import util.TestSupport;
import vista.Buffer;

/**
 * Base of the model tests: wires a floor as ModoJuego.iniciar does (its buffer, background and
 * semaphore), without a window, and stops every game thread after each test.
 */
public abstract class FloorFixture {

	/** Steps on the grid, and on the screen, toward each side, in the order of Door.Position. */
	protected static final int[][] SIDES = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };

	protected JPanel canvas;
	protected Buffer buffer;

	@Before
	public void wire() {
		TestSupport.resetGameState();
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

	/** The movement key toward a side. */
	protected static int key(Door.Position side) {
		return new int[] { Game.left, Game.right, Game.up, Game.down }[side.ordinal()];
	}

	protected static Point2D cell(int i, int j) {
		return Floor.getMatrixPosition(i, j, 0, 0);
	}

	/** Starts a mob in the player's room with this enemy list, as Floor.moveTo does. */
	protected <M extends Mob> M spawn(Player p, List<Mob> enemies, M mob) {
		mob.setPlayer(p);
		mob.setEnemies(enemies);
		mob.setSurroundings(Floor.activeRoom.getEnvironments());
		new Thread(mob).start();
		enemies.add(mob);
		buffer.add(mob);
		return mob;
	}

	protected <M extends Mob> M spawn(Player p, M mob) {
		return spawn(p, p.enemies, mob);
	}

	/** Kills every mob of the player's room and empties its enemy list, as his shots would. */
	protected static void clearRoom(Player p) {
		p.enemies.forEach(m -> m.impacto(100));
		p.enemies.clear();
	}

	/** Takes the permit as a pause does, and waits for the player's thread to stop on it. */
	protected static void pause() throws InterruptedException {
		ModoJuego.block.acquire();
		TestSupport.waitFor("the player to wait", () -> TestSupport.waitingOnBlock("modelo.Player"));
	}

	protected static void resume() {
		ModoJuego.block.release();
	}

	/** Waits for n ticks of the player's thread: his reload count drops by one each tick. */
	protected static void ticks(Player p, int n) throws InterruptedException {
		int from = TestSupport.<Integer>field(p, "recarga");
		TestSupport.waitFor(n + " ticks", () -> TestSupport.<Integer>field(p, "recarga") <= from - n);
	}
}
