/*
 * Presses the mouse above, below, left and right of the player and checks that each press holds
 * the matching shoot key in his key list.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static util.TestSupport.field;
import static util.TestSupport.onEdt;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import org.junit.Test;

import modelo.Player;

public class ShootingMouseTest extends GameFixture {

	private static void mouse(Component c, int id, int x, int y) throws Exception {
		onEdt(() -> {
			// Click count 1 and no popup trigger; the listeners are called directly on the event
			// thread, and any id other than a press is treated as a release.
			MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false);
			for (MouseListener l : c.getMouseListeners()) {
				if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(e);
				else l.mouseReleased(e);
			}
		});
	}

	@Test
	public void aPressAboveBelowLeftOrRightOfThePlayerShootsThatWay() throws Exception {
		Player isaac = startPlaying();
		Component panel = game.getContentPane();
		int x = (int) isaac.getPosition().getX() + 20, y = (int) isaac.getPosition().getY() + 20;
		int[][] cases = { { 0, -100, Game.shootUp }, { 0, 100, Game.shootDown }, { -100, 0, Game.shootLeft },
				{ 100, 0, Game.shootRight } };
		for (int[] c : cases) {
			mouse(panel, MouseEvent.MOUSE_PRESSED, x + c[0], y + c[1]);
			assertEquals(List.of(c[2]), field(isaac, "teclas"));
			// The release empties the list again, so each case starts with no held key.
			mouse(panel, MouseEvent.MOUSE_RELEASED, x + c[0], y + c[1]);
		}
	}
}
