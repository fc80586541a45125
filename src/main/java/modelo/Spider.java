/*
 * Implements a mob that wanders at random until the player is within 300 px, then chases through
 * Path.searchPath and fires aimed projectiles. run resets i to animaciones on every step, and
 * disparar lowers it by one when firing. paint draws the shadow only when i differs from
 * animaciones.
 */
package modelo;

import IA.Path;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import util.Boton;
import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Spider extends Mob {

	// pasos que dura cada movimiento aleatorio
	private int tEspera = 50;
	private int distance = 300;
	private int espera;
	private int proyDamage;
	private int velocidad;
	private int shootDistance;
	private double randomX;
	private double randomY;

	private final int tRecarga;

	Sonido sound;

	public Spider(Point2D position, Buffer buffer, Component canvas) {
		super(position, buffer, null, 2, 1, null, null, canvas);
		// quitamos el objeto del buffer
		this.buffer.deleteObject(this);
		espera = 0;
		tRecarga = 100;
		shootDistance = 100;
		proyDamage = 1;
		velocidad = 2;
		if (Game.is3D()) {
			setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/3D-Arana_100_63_2.png"));
		} else {
			setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/Arana_100_63_2.png"));
		}
		super.setSprites(100, 63, 2);
	}

	@Override
	public void run() {
		inicio();
		// The reload counter is decremented only while the player is close, so time spent
		// wandering does not advance it.
		int recarga = 0;
		do {
			if (hp <= 0) {
				muerte();
				break;
			}

			i = animaciones;
			if (playerClose()) {
				mover();
				recarga = disparar(recarga);

			} else {
				moverRandom();
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			espera();

		} while (ModoJuego.end != true);
	}

	private void mover() {

		Point2D dir = Path.searchPath(player, getPosition(), surroundings);
		position.setX(position.getX() + dir.getX() * velocidad);
		position.setY(position.getY() + dir.getY() * velocidad);

	}

	private boolean playerClose() {
		double dx = player.getPosition().getX() - getPosition().getX();
		double dy = player.getPosition().getY() - getPosition().getY();
		if (Math.sqrt(dx * dx + dy * dy) < distance) {
			return true;
		}
		return false;
	}

	// movimiento aleatorio
	public void moverRandom() {

		// Each axis gets a direction in {-1, 0, 1}, kept for tEspera steps, and (0, 0) means
		// standing still. The step that picks a direction does not move. When dentro() is false,
		// the last step is undone and the walk ends early so the next call picks a new direction.
		if (espera > 0) {
			espera--;
			if (dentro() == false) { // si choca retrocede y se para
				position.setX(position.getX() - randomX);
				position.setY(position.getY() - randomY);
				espera = 0;
			} else {
				position.setX(position.getX() + randomX);
				position.setY(position.getY() + randomY);
			}
		} else {
			Random r = new Random();
			randomX = r.nextInt(3) - 1; // [-1,1]
			randomY = r.nextInt(3) - 1; // [-1,1]
			espera = tEspera;
		}

	}

	@Override
	public void paint(Graphics g) {
		if (isAlive()) {
			if (i != animaciones) {
				g.drawImage(shadow, (int) position.getX() + 10, (int) position.getY() + 50, 90, 20, canvas);
			}
		}
		super.paint(g);
	}

	// dispara un proyectil hacia el player
	private int disparar(int recarga) {

		double auxX = player.getPosition().getX();
		double auxY = player.getPosition().getY();

		double dx = auxX - getPosition().getX();
		double dy = auxY - getPosition().getY();

		// Normalises the vector to the player and scales it to length 4, e.g. offset (30, 40) has
		// length 50 and gives (2.4, 3.2). It is recomputed on every call, even when not firing.
		auxX = dx / Math.sqrt(dx * dx + dy * dy);
		auxY = dy / Math.sqrt(dx * dx + dy * dy);

		dx = auxX * 4;
		dy = auxY * 4;

		if (recarga == 0) {

			i = animaciones - 1;

			InputStream proyectil = Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png");
			List<Mob> enemies = new ArrayList<Mob>();
			enemies.add(player);
			// Starts at the spider's own position, passes shootDistance (100) in the slot where
			// Satan passes 300, and targets only the player.
			new Thread(new Projectile(new Point2D(position.getX(), position.getY()), new Point2D(dx, dy), buffer, proyectil,
					proyDamage, shootDistance, enemies, surroundings, canvas)).start();
			recarga = tRecarga;
		}
		recarga--;

		return recarga;
	}

}
