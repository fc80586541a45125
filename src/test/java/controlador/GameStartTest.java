package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static util.TestSupport.waitFor;

import org.junit.Test;

public class GameStartTest extends GameFixture {

	@Test
	public void startsOnTheMainMenuWithItsTrack() throws Exception {
		startGame();
		assertEquals(Game.MENU, game.getModo());
		assertSame(ModoMenu.class, game.getContentPane().getClass());
		waitFor("the menu track", () -> game.music.isRunning());
	}
}
