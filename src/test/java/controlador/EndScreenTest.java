/*
 * Drives a real game to both of its endings through GameFixture, then checks the end screen's flag
 * and where its buttons lead: a defeat from lost hit points, and a victory from four floor
 * changes, each ending in the menu.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static util.TestSupport.field;
import static util.TestSupport.waitFor;
import static util.TestSupport.waitingOnBlock;

import org.junit.Test;

import modelo.Player;
import modelo.environment.Floor;

public class EndScreenTest extends GameFixture {

	@Test
	public void atZeroHpTheGameEndsOnTheDefeatScreenWhoseButtonLeadsToTheMenu() throws Exception {
		Player isaac = startPlaying();
		// Ten points of damage in one hit, enough to bring his hp to zero.
		isaac.impacto(10);
		waitFor("the end screen", () -> game.getModo() == Game.END);
		assertTrue(ModoFin.muerte);
		assertSame(ModoFin.class, game.getContentPane().getClass());
		click("Volver al Menú");
		assertEquals(Game.MENU, game.getModo());
	}

	@Test
	public void afterTheFourthBossTheGameEndsOnTheVictoryScreenWhoseSettingsLeadBackToTheMenu() throws Exception {
		Player isaac = startPlaying();
		Floor floor = field(isaac, "floor");
		// The player's thread climbs the stairs itself; here it waits while the test does it.
		game.pause();
		waitFor("the player to wait", () -> waitingOnBlock("modelo.Player"));
		for (int boss = 1; boss <= 4; boss++)
			floor.moveNextLVL();
		// Checked with no wait, so the fourth floor change is expected to switch the mode on the
		// calling thread.
		assertEquals(Game.END, game.getModo());
		assertFalse(ModoFin.muerte);
		click("Ajustes");
		assertEquals(Game.SETTINGS, game.getModo());
		click("Volver al menu de inicio");
		assertEquals(Game.MENU, game.getModo());
	}
}
