/*
 * Implements a boss that chases the player, keeps a BarraVida in step with its hp, and every 100
 * loop steps spawns two Fly mobs into the shared enemies list, each on its own thread. paint
 * chooses the facing frame from where the player is, and each kind of frame gets a different
 * shadow.
 */
package modelo.Bosses;

import IA.Path;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;

import modelo.Fly;
import modelo.Mob;

import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Monstro extends Mob {

	private int velocidad;
	private final int tRecarga;
	private int recarga;
	private boolean cross;
	private BarraVida barraVida;
	Sonido sound;

	public Monstro(Point2D position, Buffer buffer, Component canvas) {
		super(position, buffer, null, 10, 1, null, null, canvas);
		this.buffer.deleteObject(this);
		tRecarga = 100;
		// Unlike Krapus and Satan, the counter starts full, so the first pair of flies appears
		// only after 100 steps.
		recarga = tRecarga;
		velocidad = 3;
		cross = true;
		if (Game.is3D()) {
			setImage(Monstro.class.getClassLoader().getResourceAsStream("bosses/3D-MonstroII_95_125_5.png"));
		} else {
			setImage(Monstro.class.getClassLoader().getResourceAsStream("bosses/MonstroII_95_125_5.png"));
		}
		super.setSprites(95, 125, 5);
	}

	@Override
	public void run() {
		barraVida = new BarraVida(new Point2D(470, 15), buffer,
				Krapus.class.getClassLoader().getResourceAsStream("bosses/VidaBoss_132_18_2.png"), canvas, hp);

		// The loop is a do-while, so one full step runs even if ModoJuego.end is already true.
		i = 1;
		inicio();
		do {
			if (hp <= 0) {
				muerte();
				break;
			}
			mover();
			recarga = disparar(recarga);

			barraVida.setIndex(hp);
			if (player.colision(this)) {
				player.impacto(damage);
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			espera();

		} while (ModoJuego.end != true);
	}

	// Mover sigue al player
	public synchronized void mover() {
		Point2D dir = Path.searchPath(player, getPosition(), surroundings);

		position.setX(position.getX() + dir.getX() * velocidad);
		position.setY(position.getY() + dir.getY() * velocidad);
	}

	private int disparar(int recarga) {

		if (recarga == 0) {
			// animacion de disparar
			i = 0;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Two flies are added per pass of the check, so the list can exceed the limit: with 6
			// entries the check passes and the list ends at 8.
			if (cross && enemies.size() < 7) {
				Fly mosca1 = new Fly(new Point2D(position.getX() + 70, position.getY() + 10), buffer, canvas, enemies,
						surroundings, player);
				enemies.add(mosca1);
				new Thread(mosca1).start();

				Fly mosca2 = new Fly(new Point2D(position.getX() + 70, position.getY() + 70), buffer, canvas, enemies,
						surroundings, player);
				enemies.add(mosca2);
				new Thread(mosca2).start();
			}
			recarga = tRecarga;
		}
		recarga--;
		return recarga;
	}

	@Override
	protected void muerte() {
		barraVida.setIndex(0);
		super.muerte();
		buffer.deleteObject(barraVida);
	}

	@Override
	public void paint(Graphics g) {
		try {
			Thread.sleep(3);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Within 50 px horizontally, frame 3 when Monstro's y exceeds the player's and 2 when it
		// is smaller; otherwise 4 when left of the player and 1 when right. If both coordinates
		// equal the player's, i keeps its previous value.
		if (Math.abs(position.getX() - player.getPosition().getX()) < 50
				&& position.getY() > player.getPosition().getY()) {
			i = 3;
		} else if (Math.abs(position.getX() - player.getPosition().getX()) < 50
				&& position.getY() < player.getPosition().getY()) {
			i = 2;
		} else if (position.getX() < player.getPosition().getX()) {
			i = 4;
		} else if (position.getX() > player.getPosition().getX()) {
			i = 1;
		}

		// Side frames 4 and 1 get a flat shadow low under the body; the others get a taller one.
		if (isAlive() && (i == 4 || i == 1)) {
			g.drawImage(shadow, (int) position.getX(), (int) position.getY() + 110, 100, 20, canvas);
		} else if (isAlive()) {
			g.drawImage(shadow, (int) position.getX(), (int) position.getY() + 40, 100, 90, canvas);
		}
		super.paint(g);
	}

}
