/*
 * Tests for Floor: how the room grid is generated, how room files load, how 3D mode changes rooms,
 * how doors behave, how a floor advances to the next level, and the stairs in the boss room.
 * Private fields are read by reflection through TestSupport.field. Floor.activeRoom is static, so
 * every check on it reads the same shared value that the game threads change. Waits poll with
 * waitFor, and ticks sets a fixed amount of game time before a check.
 */
package modelo.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.field;
import static util.TestSupport.running;
import static util.TestSupport.waitFor;

import java.awt.Polygon;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.google.gson.Gson;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigRenderOptions;

import controlador.Game;
import controlador.ModoJuego;
import modelo.FloorFixture;
import modelo.Leech;
import modelo.Mob;
import modelo.Objeto;
import modelo.Player;
import modelo.RoomLoader;
import util.Point2D;

public class FloorTest extends FloorFixture {

	/**
	 * Each value in the private grid is an index into this array, or negative where a cell holds
	 * no room.
	 */
	private static Room[] rooms(Floor f) {
		return field(f, "room_list");
	}

	private static long bossRooms(Floor f) {
		return Arrays.stream(rooms(f)).filter(r -> r.getType() == Room.Type.BOSS).count();
	}

	/** Steps from (i, j) to every room of the floor's grid; -1 where no room is. */
	private static int[][] steps(int[][] grid, int i, int j) {
		int[][] steps = new int[grid.length][grid[0].length];
		for (int[] row : steps)
			Arrays.fill(row, -1);
		// Breadth-first search: cells come off the queue in order of distance, so the first count
		// written to a cell is its shortest path.
		steps[i][j] = 0;
		Deque<int[]> queue = new ArrayDeque<>(List.of(new int[] { i, j }));
		while (!queue.isEmpty()) {
			int[] at = queue.poll();
			for (int[] side : SIDES) {
				int ni = at[0] + side[0], nj = at[1] + side[1];
				// A neighbour is taken only if it lies inside the grid, holds a room (value >= 0)
				// and has not been reached yet. This keeps each cell from being queued more than
				// once.
				if (ni >= 0 && nj >= 0 && ni < grid.length && nj < grid[0].length && grid[ni][nj] >= 0 && steps[ni][nj] < 0) {
					steps[ni][nj] = steps[at[0]][at[1]] + 1;
					queue.add(new int[] { ni, nj });
				}
			}
		}
		return steps;
	}

	private Room load(String name) {
		// The room file is parsed as HOCON and rendered as concise JSON, so that Gson can bind it
		// into a RoomLoader.
		String json = ConfigFactory.load("static/rooms/" + name + ".conf").root().render(ConfigRenderOptions.concise());
		return new Gson().fromJson(json, RoomLoader.class).getRoom(canvas, buffer);
	}

	@Test
	public void aFloorGrowsFromTheStartRoomWithEveryRoomReachableAndOneBossRoomAtADeadEnd() {
		Floor f = floor();
		int[][] grid = field(f, "floor");
		assertEquals(5, rooms(f).length);
		// The start room is index 0 and sits at grid cell (5, 2). The search below starts from
		// there.
		assertEquals(0, grid[5][2]);
		assertSame(rooms(f)[0], Floor.activeRoom);
		int[][] steps = steps(grid, 5, 2);
		int reachable = 0;
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[0].length; j++)
				if (grid[i][j] >= 0) {
					assertTrue(steps[i][j] >= 0);
					reachable++;
					Room room = rooms(f)[grid[i][j]];
					if (room.getType() == Room.Type.BOSS)
						assertEquals(1, f.getConnectivityNumber(i, j));
					// Expected minimap state: the start room is ACTIVE, rooms one step away are
					// UNEXPLORED, and every farther room is INVISIBLE.
					Room.State minimap = steps[i][j] == 0 ? Room.State.ACTIVE
							: steps[i][j] == 1 ? Room.State.UNEXPLORED : Room.State.INVISIBLE;
					assertEquals(minimap, field(room, "state"));
				}
		assertEquals(5, reachable);
		assertEquals(1, bossRooms(f));
	}

	@Test
	public void aFloorRefusesTooManyRoomsAndGridPositionsClampToTheRoom() {
		// Both 34 rooms and a negative room count are rejected.
		assertThrows(IllegalArgumentException.class, () -> new Floor(11, 5, 34, "rosa", "azul", "hombre", canvas, buffer, null));
		assertThrows(IllegalArgumentException.class, () -> new Floor(11, 5, -1, "rosa", "azul", "hombre", canvas, buffer, null));
		// A cell (i, j) with offsets (dx, dy) maps to x = 48 + 65j + dx and y = 135 + 65i + dy.
		// Here row -1 clamps to 0 and column 20 clamps to 17, giving (1153, 135).
		assertEquals(new Point2D(17 * 65 + 48, 135), Floor.getMatrixPosition(-1, 20, 0, 0));
		// Row 9 clamps to 7 and column -3 clamps to 0. The offset 12 is added to x.
		assertEquals(new Point2D(48 + 12, 7 * 65 + 135), Floor.getMatrixPosition(9, -3, 12, 0));
	}

	@Test
	public void everyRoomFileLoadsIntoARoomWhoseMobsAndRocksLieInsideTheGrid() {
		List<String> names = new ArrayList<>();
		for (int n = 0; n < 20; n++)
			names.add("common/room" + n);
		for (int n = 0; n < 4; n++)
			names.add("boss/room" + n);
		for (String name : names) {
			Room room = load(name);
			// The file name is passed as the assertion message, so a failure names the room file.
			assertEquals(name, name.startsWith("boss") ? Room.Type.BOSS : Room.Type.COMMON, room.getType());
			assertFalse(name, room.getMobs().isEmpty());
			List<Objeto> things = new ArrayList<>(room.getMobs());
			things.addAll(room.getEnvironments());
			for (Objeto o : things) {
				// This inverts the pixel mapping of getMatrixPosition. Every mob and rock must
				// land in columns 0..16 and rows 0..6.
				int column = ((int) o.getPosition().getX() - 48) / 65, row = ((int) o.getPosition().getY() - 135) / 65;
				assertTrue(name, column >= 0 && column <= 16 && row >= 0 && row <= 6);
			}
		}
	}

	@Test
	public void aThreeDFloorHasItsOwnWallsAndDoorsAndDropsTheRocksAndMobsInsideRoomRejects() {
		assertEquals(5, load("common/room16").getEnvironments().size());
		assertEquals(4, load("common/room6").getMobs().size());
		// With Game.dim set, the same files load with one environment fewer in room16 and one mob
		// fewer in room6.
		Game.dim = true;
		assertEquals(4, load("common/room16").getEnvironments().size());
		assertEquals(3, load("common/room6").getMobs().size());
		Floor f = floor();
		assertTrue(Floor.isaacWalls.stream().allMatch(w -> w.getCollider() instanceof Polygon));
		List<Door> doors = field(f.getPlayer(), "doors");
		assertTrue(doors.stream().allMatch(d -> Set.of("3D", "invisible").contains(field(d, "door_type"))));
	}

	@Test
	public void aClearedRoomOpensItsDoorsAndWalkingIntoOneEntersTheNeighbourWhoseMobsStart() throws Exception {
		Floor f = floor();
		Player isaac = f.getPlayer();
		List<Door> doors = field(isaac, "doors");
		// Only a door whose position leads to a room the player can move to is used.
		Door door = doors.stream().filter(d -> f.canMoveTo(d.getDoorPosition())).findFirst().get();
		// The door opens on a game thread once the room has no enemies, so the test polls for it.
		waitFor("the door to open", door::isOpen);
		Room start = Floor.activeRoom;
		// Holding the key for the door's direction walks the player through it. The key is
		// released only after the active room has changed.
		isaac.teclaPulsada(key(door.getDoorPosition()));
		waitFor("the next room", () -> Floor.activeRoom != start);
		isaac.teclaSoltada(key(door.getDoorPosition()));
		List<Mob> enemies = field(isaac, "enemies");
		// Entering a room adds that room's mobs to the player's enemy list.
		waitFor("the room's mobs to join in", () -> enemies.containsAll(Floor.activeRoom.getMobs()));
		assertEquals(Room.State.ACTIVE, field(Floor.activeRoom, "state"));
		assertEquals(Room.State.EXPLORED, field(start, "state"));
		for (Mob mob : Floor.activeRoom.getMobs())
			assertTrue(running(mob.getClass().getName()));
	}

	@Test
	public void doorsOpenOnlyWhenNoEnemyIsLeftAndAnInvisibleDoorNeverOpens() throws Exception {
		Door invisible = new Door(new Point2D(0, 312), buffer, Door.Position.LEFT, Door.INVISIBLE, canvas, 48, 100);
		// An invisible door ignores open().
		invisible.open();
		assertFalse(invisible.isOpen());
		invisible.setShadow();
		assertNotNull(invisible.shadow);
		Floor f = floor();
		Player isaac = f.getPlayer();
		List<Door> doors = field(isaac, "doors");
		List<Mob> enemies = field(isaac, "enemies");
		Door door = doors.stream().filter(d -> f.canMoveTo(d.getDoorPosition())).findFirst().get();
		waitFor("the door to open", door::isOpen);
		// A single live enemy must keep the door shut for 20 ticks. Clearing the enemies lets it
		// open again.
		enemies.add(new Leech(cell(5, 14), buffer, canvas));
		door.close();
		ticks(isaac, 20);
		assertFalse(door.isOpen());
		enemies.clear();
		waitFor("the door to open again", door::isOpen);
	}

	@Test
	public void everyLevelGetsOneBossRoomAndTwoMoreRoomsHoweverFewDeadEndsItHas() {
		ModoJuego.end = true;
		Floor f = floor();
		for (int level = 1; level <= 3; level++) {
			f.moveNextLVL();
			// Each level adds two rooms: level 1 has 7 rooms and level 3 has 11.
			assertEquals(5 + 2 * level, rooms(f).length);
			assertEquals(1, bossRooms(f));
		}
		// The fourth floor is the one with the fewest dead ends for its level: build it again.
		for (int k = 0; k < 30; k++) {
			f.moveNextLVL(0);
			// Every one of the 30 rebuilds must still hold exactly one boss room.
			assertEquals(1, bossRooms(f));
		}
	}

	private void walkToTheBossRoom(Floor f, Player isaac) {
		int[][] grid = field(f, "floor");
		// Distances to the boss room. Each pass of the loop moves into a neighbour that is one
		// step closer, until the boss room is active.
		int[][] toBoss = null;
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[0].length; j++)
				if (grid[i][j] >= 0 && rooms(f)[grid[i][j]].getType() == Room.Type.BOSS)
					toBoss = steps(grid, i, j);
		while (Floor.activeRoom.getType() != Room.Type.BOSS) {
			Floor.Par at = f.getPlayerPosition();
			for (Door.Position side : Door.Position.values()) {
				// SIDES is indexed by the ordinal of Door.Position, so its rows must follow that
				// enum's order.
				int i = at.i + SIDES[side.ordinal()][0], j = at.j + SIDES[side.ordinal()][1];
				if (i >= 0 && j >= 0 && i < grid.length && j < grid[0].length && toBoss[i][j] >= 0
						&& toBoss[i][j] < toBoss[at.i][at.j]) {
					// The room is cleared first, since doors stay shut while enemies remain.
					clearRoom(isaac);
					f.moveTo(side);
					break;
				}
			}
		}
	}

	private static void stepOnTheStairs(Player isaac) {
		// The player is placed on the boss room's stairs and the down key is held.
		isaac.setPosition(new Point2D(575, 215));
		isaac.teclaPulsada(Game.down);
	}

	@Test
	public void theStairsOfAClearedBossRoomLeadToTheNextFloor() throws Exception {
		Floor f = floor();
		Player isaac = f.getPlayer();
		pause();
		walkToTheBossRoom(f, isaac);
		stepOnTheStairs(isaac);
		resume();
		ticks(isaac, 30);
		// While the boss room is still uncleared, the stairs do nothing and the floor keeps its 5
		// rooms.
		assertEquals(5, rooms(f).length);

		pause();
		clearRoom(isaac);
		stepOnTheStairs(isaac);
		resume();
		// After the room is cleared, the same stairs build the next floor: 7 rooms, with its first
		// room active.
		waitFor("the next floor's start room", () -> rooms(f).length == 7 && Floor.activeRoom == rooms(f)[0]);
		isaac.teclaSoltada(Game.down);
	}
}
