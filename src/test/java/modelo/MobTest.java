/*
 * Runs mobs and bosses on a fixture floor without a window: each gets its own thread and each boss
 * a health bar; path steps head toward the player; a fly at the room's edge stays there; contact
 * hurts; and Monstro and Krapus spawn only up to their caps.
 */
package modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.drawn;
import static util.TestSupport.running;
import static util.TestSupport.waitFor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import IA.Path;
import modelo.Bosses.BarraVida;
import modelo.Bosses.Krapus;
import modelo.Bosses.Monstro;
import modelo.Bosses.Satan;
import modelo.Bosses.Wretched;
import util.Point2D;

public class MobTest extends FloorFixture {

	@Test
	public void everyMobAndBossRunsOnItsOwnThreadAndEachBossShowsAHealthBar() throws Exception {
		Player isaac = floor().getPlayer();
		List<Mob> mobs = List.of(new Fly(cell(1, 2), buffer, canvas), new Leech(cell(1, 5), buffer, canvas),
				new Mulligoon(cell(1, 11), buffer, canvas), new Globlin(cell(5, 3), buffer, canvas),
				new Bat(cell(5, 13), buffer, canvas), new Spider(cell(1, 14), buffer, canvas),
				new Monstro(cell(4, 1), buffer, canvas), new Krapus(cell(5, 6), buffer, canvas),
				new Satan(cell(4, 10), buffer, canvas), new Wretched(cell(1, 10), buffer, canvas));
		mobs.forEach(mob -> spawn(isaac, mob));
		// running is given each mob's class name, so every type is found on a live thread.
		for (Mob mob : mobs)
			waitFor(mob.getClass().getSimpleName(), () -> running(mob.getClass().getName()));
		// Four bosses among the ten mobs, one bar each.
		waitFor("four health bars", () -> drawn(buffer, BarraVida.class).size() == 4);
	}

	@Test
	public void aPathStepGoesTowardThePlayerAndAroundARock() {
		Player isaac = floor().getPlayer();
		Point2D mob = cell(3, 4);
		assertEquals(new Point2D(1, 0), Path.searchPath(isaac, mob, List.of()));
		// A rock one column to the mob's right blocks the step found above, so the step turns one
		// cell up or down instead.
		Point2D around = Path.searchPath(isaac, mob, List.of(new Rock(cell(3, 5), buffer, canvas)));
		assertEquals(0, around.getX(), 0);
		assertEquals(1, Math.abs(around.getY()), 0);
	}

	@Test
	public void aPathStepReachesAPlayerStandingOnARockAtTheGridsRightOrBottomEdge() {
		Player isaac = floor().getPlayer();
		// Each player position stands on the rock, first in the last column and then in the last
		// row, and the step still points at him.
		isaac.setPosition(new Point2D(1120, 330));
		assertEquals(new Point2D(1, 0), Path.searchPath(isaac, cell(3, 10), List.of(new Rock(cell(3, 16), buffer, canvas))));
		isaac.setPosition(new Point2D(580, 560));
		assertEquals(new Point2D(0, 1), Path.searchPath(isaac, cell(3, 8), List.of(new Rock(cell(6, 8), buffer, canvas))));
	}

	@Test
	public void aFlyPastTheRoomsEdgeStepsBackInsteadOfJumpingToTheOtherSideOfZero() {
		floor();
		Fly fly = new Fly(new Point2D(1250, 300), buffer, canvas);
		for (int k = 0; k < 3; k++)
			fly.mover();
		assertTrue(fly.getPosition().getX() > 1200);
	}

	@Test
	public void aMobTouchingThePlayerHurtsHim() throws Exception {
		Player isaac = floor().getPlayer();
		spawn(isaac, new Fly(isaac.getPosition().sumar(new Point2D(5, 10)), buffer, canvas));
		waitFor("a hit", () -> isaac.getHp() == 9);
	}

	/**
	 * Leeches that are never started; they only fill the enemy list to a known size.
	 */
	private List<Mob> room(int idleMobs) {
		List<Mob> enemies = new ArrayList<>();
		for (int k = 0; k < idleMobs; k++)
			enemies.add(new Leech(cell(6, 16), buffer, canvas));
		return enemies;
	}

	@Test
	public void monstroAndKrapusSpawnIntoTheEnemyListUpToTheirCaps() throws Exception {
		Player isaac = floor().getPlayer();
		List<Mob> monstroRoom = room(4), krapusRoom = room(3);
		spawn(isaac, monstroRoom, new Monstro(cell(1, 2), buffer, canvas));
		spawn(isaac, krapusRoom, new Krapus(cell(5, 12), buffer, canvas));
		// Four idle leeches plus three flies make seven; three plus three small Krapus make six.
		waitFor("Monstro's flies", () -> monstroRoom.size() == 7);
		waitFor("small Krapus", () -> krapusRoom.size() == 6);
		// 250 more player ticks with no growth show that the caps hold.
		ticks(isaac, 250);
		assertEquals(7, monstroRoom.size());
		assertEquals(6, krapusRoom.size());
		assertTrue(monstroRoom.get(6) instanceof Fly);
		assertTrue(krapusRoom.get(5) instanceof Krapus);
	}
}
