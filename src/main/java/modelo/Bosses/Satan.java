/*
 * Implements a boss that chases the player, fires a projectile every 100 loop steps, and changes
 * frame and speed as its hp drops. run threads the bandera flag through transforma so that each
 * speed increase fires once per phase. The BarraVida is updated from hp every step and removed in
 * muerte.
 */
package modelo.Bosses;

import IA.Path;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import modelo.Globlin;
import modelo.Mob;
import modelo.Projectile;

import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Satan extends Mob {

	private int proyDamage;
	private int distance = 300;
	private int velocidad;
	private final int tRecarga;
	private boolean cross;
	private BarraVida barraVida;
	Sonido sound;

	// i=0 ->Uno
	// i=1 ->DosNoCabeza
	// i=2 ->Dos
	// i=3 ->Tres

	public Satan(Point2D position, Buffer buffer, Component canvas) {
		super(position, buffer, null, 10, 1, null, null, canvas);
		this.buffer.deleteObject(this);
		tRecarga = 100;
		velocidad = 3;
		proyDamage = 1;
		cross = true;
		if (Game.is3D()) {

			setImage(Satan.class.getClassLoader().getResourceAsStream("bosses/3D-Satan_150_95_4.png"));
		} else {
			setImage(Satan.class.getClassLoader().getResourceAsStream("bosses/Satan_150_95_4.png"));
		}
		super.setSprites(150, 95, 4);
	}

	@Override
	public void run() {
		barraVida = new BarraVida(new Point2D(470, 15), buffer,
				Krapus.class.getClassLoader().getResourceAsStream("bosses/VidaBoss_132_18_2.png"), canvas, hp);
		inicio();
		// Starting at 0 makes the first shot immediate.
		int recarga = 0;
		boolean bandera = false;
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
			bandera = transforma(bandera);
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
		double dx = 5;
		if (recarga == 0) {
			InputStream proyectil = Globlin.class.getClassLoader()
					.getResourceAsStream("explosion/proyectil_30_30_6_.png");
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (cross) {
				List<Mob> aux = new ArrayList<>();
				aux.add(player);
				// The projectile always travels right at 5 per step with no vertical part, and
				// only the player is in its target list.
				new Thread(new Projectile(new Point2D(position.getX() + 10, position.getY()), new Point2D(dx, 0), buffer,
						proyectil, proyDamage, distance, aux, surroundings, canvas, true))
						.start();
			}
			recarga = tRecarga;
		}
		recarga--;
		return recarga;
	}

	private boolean transforma(boolean bandera) {

		// Phases by hp: above 8 gives frame 0 and speed +1 once; 7 gives frame 1 and clears the
		// flag; 4 or 5 gives frame 2 and another +1; below 3 gives frame 3. hp of exactly 8, 6 or
		// 3 matches nothing. Once the first branch has set the flag, only the hp 7 branch clears
		// it, so if hp jumps from above 8 straight to 5 the second speed-up does not happen.
		if (hp > 8 && bandera == false) {
			i = 0;
			velocidad++;
			bandera = true;
		} else if (hp > 6 && hp < 8 && bandera == true) {
			i = 1;
			bandera = false;
		} else if (hp > 3 && hp < 6 && bandera == false) {
			velocidad++;
			i = 2;
			bandera = true;
		} else if (hp < 3) {
			i = 3;
		}

		return bandera;
	}

	@Override
	public void paint(Graphics g) {
		if (isAlive()) {
			g.drawImage(shadow, (int) position.getX() + 40, (int) position.getY() + 65, 70, 30, canvas);
		}
		super.paint(g);
	}

	@Override
	protected void muerte() {
		barraVida.setIndex(0);
		super.muerte();
		buffer.deleteObject(barraVida);
	}
}
