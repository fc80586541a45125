/*
 * Implements a boss that chases the player and, as the parent instance, periodically spawns
 * smaller copies of itself into the shared enemies list, each on its own thread. The parent's run
 * loop creates a BarraVida and feeds it hp every step, while children neither spawn nor keep a
 * bar. Both kinds move through Path.searchPath and hurt the player on contact. They share the
 * tiempo counter, which run writes and paint reads, to alternate sprite frames.
 */
package modelo.Bosses;

import IA.Path;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.util.List;

import modelo.Mob;
import modelo.Player;
import modelo.environment.Environment;

import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Krapus extends Mob {

	private int velocidad;
	private final int tRecarga;
	private boolean dispara;
	private BarraVida barraVida;
	/**
	 * Selects parent behaviour: the health bar, spawning and the larger shadow.
	 */
	private boolean padre;
	Sonido sound;
	private int tiempo;

	// i=0 ->arriba
	// i=1 ->r1
	// i=2 ->r2
	// i=3 ->atacando

	public Krapus(Point2D position, Buffer buffer, Component canvas) {
		super(position, buffer, null, 10, 1, null, null, canvas);
		this.buffer.deleteObject(this);
		if (Game.is3D()) {
			setImage(Krapus.class.getClassLoader().getResourceAsStream("bosses/3D-Krapus_95_60_4.png"));
		} else {
			setImage(Krapus.class.getClassLoader().getResourceAsStream("bosses/Krapus_95_60_4.png"));
		}
		super.setSprites(95, 60, 4);
		dispara = true;
		tRecarga = 100;
		padre = true;
		velocidad = 3;
		Game.logger.info(super.toString());
	}

	/**
	 * Child form: 48x30 sprites, dispara false, and the parent's enemies list, surroundings and
	 * player handed in so it can chase and be tracked.
	 */
	public Krapus(Point2D position, Buffer buffer, Component canvas, List<Mob> enemies, List<Environment> surroundings,
			Player player) {
		super(position, buffer, null, 2, 1, null, null, canvas);
		if (Game.is3D()) {
			setImage(Krapus.class.getClassLoader().getResourceAsStream("bosses/3D-Krapus_48_30_4.png"));
		} else {
			setImage(Krapus.class.getClassLoader().getResourceAsStream("bosses/Krapus_48_30_4.png"));
		}
		super.setSprites(48, 30, 4);
		dispara = false;
		setSurroundings(surroundings);
		setPlayer(player);
		setEnemies(enemies);
		tRecarga = 100;
		padre = false;
		velocidad = 3;
		Game.logger.info(super.toString());
	}

	@Override
	public void run() {
		if (padre) {
			barraVida = new BarraVida(new Point2D(470, 15), buffer,
					Krapus.class.getClassLoader().getResourceAsStream("bosses/VidaBoss_132_18_2.png"), canvas, hp);
		}
		int recarga = 0;
		tiempo = 0;
		do {
			if (hp <= 0) {
				muerte();
				break;
			}

			// tiempo cycles 7, 6, ... 1 and back: from 0 it is reset to 8 and decremented to 7,
			// and on reaching 1 it wraps again, so paint's parity test alternates frames each
			// step.
			if (tiempo < 2) {
				tiempo = 8;
			}
			tiempo--;

			mover();
			if (padre) {
				recarga = disparar(recarga);
				barraVida.setIndex(hp);
			}
			if (player.colision(this)) {
				player.impacto(damage);
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Game end leaves the loop without calling muerte.
			if (ModoJuego.end) {
				return;
			}

			espera();
		} while (true);
	}

	// Mover sigue al player
	public synchronized void mover() {
		Point2D dir = Path.searchPath(player, getPosition(), surroundings);
		// Se mueve a esa posicion con una velocidad
		position.setX(position.getX() + dir.getX() * velocidad);
		position.setY(position.getY() + dir.getY() * velocidad);
	}

	private int disparar(int recarga) {
		// recarga starts at 0 in run, so the first call spawns at once, and tRecarga (100) calls
		// then pass between spawns. The 200 ms sleep pauses the whole loop, and no child is added
		// while the list already holds 6 or more entries.
		if (recarga == 0) {
			i = 3;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (dispara && enemies.size() < 6) {
				Krapus hijo1 = new Krapus(new Point2D(getPosition().getX() + 50, getPosition().getY() - 25), buffer,
						canvas, enemies, surroundings, player);

				enemies.add(hijo1);
				new Thread(hijo1).start();
			}
			recarga = tRecarga;
		}
		i = 1;
		recarga--;
		return recarga;
	}

	@Override
	protected void muerte() {
		if (padre) {
			barraVida.setIndex(0);
		}
		super.muerte();
		if (padre) {
			buffer.deleteObject(barraVida);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (tiempo % 2 == 0) {
			i = 2;
		} else {
			i = 1;
		}
		if (isAlive() && padre) {
			g.drawImage(shadow, (int) position.getX(), (int) position.getY() + 110, 100, 20, canvas);
		} else if (isAlive()) {
			g.drawImage(shadow, (int) position.getX(), (int) position.getY() + 50, 55, 20, canvas);

		}
		if (position.getX() > player.getPosition().getX()) {
			// Flips the sheet horizontally when Krapus is right of the player; the translate
			// shifts the flipped image back into positive x so a source rectangle can be read from
			// it. A new image is built on every such frame.
			AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
			tx.translate(-image.getWidth(null), 0);
			AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			Image image2 = op.filter(image, null);
			g.drawImage(image2, (int) position.getX(), (int) position.getY(), (int) position.getX() + anchura,
					(int) position.getY() + altura, i * anchuraSprite, 0, i * anchuraSprite + anchuraSprite,
					alturaSprite, canvas);
		} else {
			g.drawImage(image, (int) position.getX(), (int) position.getY(), (int) position.getX() + anchura,
					(int) position.getY() + altura, i * anchuraSprite, 0, i * anchuraSprite + anchuraSprite,
					alturaSprite, canvas);
		}
	}

}
