/*
 * Runs the player of a fixture floor, whose thread is already going, through keys and events:
 * walking, being stopped by a wall, a rock and closed doors, shooting a mob dead, shot bending and
 * reload, shots ended by obstacles, hit invulnerability and healing.
 */
package modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.drawn;
import static util.TestSupport.field;
import static util.TestSupport.waitFor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import controlador.Game;
import modelo.environment.Door;
import modelo.environment.Environment;
import modelo.environment.Floor;
import modelo.environment.Room;
import util.Point2D;

public class PlayerTest extends FloorFixture {

	/** Holds the key until the player gets no further along (dx, dy) for 20 ticks; gives where he stopped. */
	private static Point2D walkUntilStopped(Player isaac, int key, int dx, int dy) throws InterruptedException {
		isaac.teclaPulsada(key);
		Point2D furthest = isaac.getPosition();
		for (int still = 0; still < 20; still++) {
			ticks(isaac, 1);
			Point2D at = isaac.getPosition();
			// Progress is the step projected on (dx, dy); more than half a pixel counts and
			// restarts the 20-tick count.
			if ((at.getX() - furthest.getX()) * dx + (at.getY() - furthest.getY()) * dy > 0.5) {
				furthest = at;
				still = 0;
			}
		}
		isaac.teclaSoltada(key);
		return furthest;
	}

	@Test
	public void heldMovementKeysWalkThePlayerDiagonalsBySqrtOfTheSpeedOnEachAxis() throws Exception {
		Player isaac = floor().getPlayer();
		Point2D start = isaac.getPosition();
		isaac.teclaPulsada(Game.right);
		waitFor("a walk to the right", () -> isaac.getPosition().getX() >= start.getX() + 40);
		isaac.teclaSoltada(Game.right);
		assertEquals(start.getY(), isaac.getPosition().getY(), 0);

		isaac.teclaPulsada(Game.up);
		isaac.teclaPulsada(Game.left);
		ticks(isaac, 2);
		Point2D from = isaac.getPosition();
		int tick = field(isaac, "recarga");
		ticks(isaac, 20);
		Point2D to = isaac.getPosition();
		// Ticks actually elapsed, taken from the drop in the reload counter, since the wait may
		// overshoot 20.
		int ticks = tick - (int) field(isaac, "recarga");
		assertEquals(from.getX() - to.getX(), from.getY() - to.getY(), 0.001);
		// Equal drops on both axes, each close to 2 per tick, the square root of 4.
		assertEquals(Math.sqrt(4), (from.getY() - to.getY()) / ticks, 0.3);
	}

	@Test
	public void wallsRocksAndClosedDoorsStopThePlayer() throws Exception {
		Floor f = floor();
		Player isaac = f.getPlayer();
		isaac.setPosition(new Point2D(100, 200));
		assertEquals(42, walkUntilStopped(isaac, Game.left, -1, 0).getX(), 6); // the wall ends at x 48

		isaac.setPosition(Floor.getMatrixPosition(3, 8, 12, 0));
		// Only this rock is in his surroundings; stopping above x 400 shows that it blocked him.
		isaac.setSurroundings(List.of(new Rock(cell(3, 5), buffer, canvas)));
		assertTrue(walkUntilStopped(isaac, Game.left, -1, 0).getX() > 400);

		isaac.setSurroundings(Floor.activeRoom.getEnvironments());
		// An enemy in the room, with every door closed, so no door lets him through.
		isaac.enemies.add(new Leech(cell(5, 14), buffer, canvas));
		List<Door> doors = field(isaac, "doors");
		doors.forEach(Door::close);
		// Takes a door on a side where the floor has a neighbouring room, so only its being closed
		// can stop him.
		Door door = doors.stream().filter(d -> f.canMoveTo(d.getDoorPosition())).findFirst().get();
		int[] side = SIDES[door.getDoorPosition().ordinal()];
		Room room = Floor.activeRoom;
		isaac.setPosition(Floor.getMatrixPosition(3, 8, 12, 0));
		walkUntilStopped(isaac, key(door.getDoorPosition()), side[0], side[1]);
		assertSame(room, Floor.activeRoom);
	}

	@Test
	public void aHeldShootKeyFiresShotsThatTakeAMobsHpUntilItDiesAndLeavesTheEnemyList() throws Exception {
		Player isaac = floor().getPlayer();
		Globlin globlin = spawn(isaac, new Globlin(new Point2D(720, 320), buffer, canvas));
		isaac.teclaPulsada(Game.shootRight);
		waitFor("the mob to die", () -> !globlin.isAlive() && !isaac.enemies.contains(globlin));
		waitFor("its death", () -> globlin.anchuraSprite == 61);
	}

	@Test
	public void aShotIsBentByAHeldMovementKeyAndTheNextWaitsForTheReload() throws Exception {
		Player isaac = floor().getPlayer();
		isaac.setPosition(new Point2D(300, 450));
		isaac.teclaPulsada(Game.up);
		ticks(isaac, 2);
		isaac.teclaPulsada(Game.shootRight);
		// The shot is drawn before its reload is set: wait for both.
		waitFor("a shot", () -> drawn(buffer, Projectile.class).size() == 1 && (int) field(isaac, "recarga") > 0);
		Projectile shot = drawn(buffer, Projectile.class).get(0);
		// Shooting right while moving up: the shot's direction is 5 to the right, bent by 2
		// upward.
		assertEquals(new Point2D(5, -2), field(shot, "dir"));
		ticks(isaac, 40);
		// After 40 more ticks there is still one shot, so the reload holds back the held key.
		assertEquals(List.of(shot), drawn(buffer, Projectile.class));
		waitFor("the next shot", () -> drawn(buffer, Projectile.class).size() == 2);
	}

	private Projectile fire(Point2D from, List<Environment> surroundings) {
		Projectile shot = new Projectile(from, new Point2D(-5, 0), buffer,
				getClass().getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), 1, 100,
				new ArrayList<>(), surroundings, canvas);
		new Thread(shot).start();
		return shot;
	}

	@Test
	public void wallsAndRocksEndAShot() throws Exception {
		floor();
		Projectile atRock = fire(new Point2D(500, 345), List.of(new Rock(cell(3, 5), buffer, canvas)));
		Projectile atWall = fire(new Point2D(200, 200), List.of());
		waitFor("both shots to end", () -> !drawn(buffer, Projectile.class).contains(atRock)
				&& !drawn(buffer, Projectile.class).contains(atWall));
		// Starting at x 500, the shot ended before x 400 at the rock; the other ended at the wall,
		// short of zero.
		assertTrue(atRock.getPosition().getX() > 400);
		assertTrue(atWall.getPosition().getX() > 0);
	}

	@Test
	public void aHitCostsHpOncePerInvulnerabilityWindow() throws Exception {
		Player isaac = floor().getPlayer();
		isaac.impacto(1);
		// The second hit falls inside the window opened by the first and costs nothing.
		isaac.impacto(1);
		assertEquals(9, isaac.getHp());
		waitFor("the window to pass", () -> {
			isaac.impacto(1);
			return isaac.getHp() == 8;
		});
	}

	@Test
	public void aHeartHealsUpToTenAndIsUsedUpOnlyWhenItHeals() {
		Player isaac = floor().getPlayer();
		Corazon heart = new Corazon(isaac.getPosition(), buffer, canvas, isaac);
		Floor.activeRoom.addItem(heart);
		// At full hp the heart does nothing and stays in the room.
		heart.coger();
		assertEquals(10, isaac.getHp());
		assertTrue(Floor.activeRoom.getItems().contains(heart));
		isaac.impacto(3);
		// From 7 hp it heals one point to 8 and is removed.
		heart.coger();
		assertEquals(8, isaac.getHp());
		assertFalse(Floor.activeRoom.getItems().contains(heart));
		// curar stops at 10: from 8 it adds 2 and returns true, and at 10 it returns false.
		assertTrue(isaac.curar(3));
		assertEquals(10, isaac.getHp());
		assertFalse(isaac.curar(1));
	}
}
