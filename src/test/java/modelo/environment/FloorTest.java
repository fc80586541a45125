package modelo.environment;

import static org.junit.Assert.assertEquals;
import static util.TestSupport.field;

import java.util.Arrays;

import org.junit.Test;

import controlador.ModoJuego;
import modelo.FloorFixture;

public class FloorTest extends FloorFixture {

	private static long bossRooms(Floor f) {
		Room[] rooms = field(f, "room_list");
		return Arrays.stream(rooms).filter(r -> r.getType() == Room.Type.BOSS).count();
	}

	@Test
	public void everyLevelGetsOneBossRoomHoweverFewDeadEndsItHas() {
		ModoJuego.end = true;
		Floor f = floor();
		for (int level = 1; level <= 3; level++) {
			f.moveNextLVL();
			assertEquals(1, bossRooms(f));
		}
		// The fourth floor is the one with the fewest dead ends for its level: build it again.
		for (int k = 0; k < 30; k++) {
			f.moveNextLVL(0);
			assertEquals(1, bossRooms(f));
		}
	}
}
