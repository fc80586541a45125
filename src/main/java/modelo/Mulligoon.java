package modelo;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import util.Boton;
import util.Point2D;
import util.Sonido;

import vista.Buffer;

/**
 * Enemigo que se aleja del jugador cuando esta cerca y dispara en cruz o en
 * diagonal, elegido al azar al crearse.
 *
 * @see Mob
 */
public class Mulligoon extends Mob {

	public Mulligoon(final Point2D position, final Buffer buffer, final Component canvas) {
		super(position, buffer, null, 2, 1, null, null, canvas);
		// Removes the entry the Objeto constructor added, so the buffer is unchanged by
		// construction.
		this.buffer.deleteObject(this);
		tRecarga = 100;
		proyDamage = 1;
		final Random r = new Random();
		// Fixed for the object's whole life: true fires along the axes, false along the diagonals.
		cross = r.nextInt(2) == 1;
		// distance is the flee radius in pixels. shootDistance is passed to every Projectile.
		distance = 300;
		shootDistance = 100;
		velocidad = 2;
		if (Game.is3D())
			setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/3D-GreenMulligoon_80_93_3.png"));
		else
			setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/GreenMulligoon_80_93_3.png"));
		// Must follow setImage, which resets the sizes. 80x93 is one frame and 3 is the frame
		// count.
		super.setSprites(80, 93, 3);
	}

	/**
	 * Metodo run
	 **/
	@Override
	public void run() {

		inicio();
		// Starting at 0 makes the first volley fire on the first tick.
		int recarga = 0;
		do {
			if (hp <= 0) {
				// Animacion muerte
				muerte();
				return;
			}
			// Moves only within distance. Farther away it stands still but keeps shooting.
			if (playerClose())
				mover();
			// Disparar
			recarga = disparar(recarga);
			i = (i + 1) % animaciones;
			try {
				Thread.sleep(10);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}

			espera();

		} while (!ModoJuego.end);
	}

	/**
	 * Comprueba si el jugador esta a una distancia menor a distance.
	 *
	 * @return si el jugador esta cerca
	 */
	private boolean playerClose() {
		final double dx = player.getPosition().getX() - this.getPosition().getX();
		final double dy = player.getPosition().getY() - this.getPosition().getY();
		// Strict comparison, so exactly 300 pixels counts as far.
		if (Math.sqrt(dx * dx + dy * dy) < distance)
			return true;
		return false;
	}

	/**
	 * Se aleja del jugador
	 */
	public synchronized void mover() {

		final double dx = player.getPosition().getX() - this.getPosition().getX();
		final double dy = player.getPosition().getY() - this.getPosition().getY();
		// Each axis is moved and checked on its own. A blocked axis is undone while the other
		// keeps its step, and a difference of 0 leaves that axis alone.
		double aux = position.getX();
		// Se aleja del jugador en el eje X
		if (dx > 0)
			position.setX(position.getX() - velocidad);
		else if (dx < 0)
			position.setX(position.getX() + velocidad);
		// dentro() requires surroundings to have been set.
		if (!dentro())
			position.setX(aux);
		aux = position.getY();

		// Se aleja del jugador en el eje Y
		if (dy > 0)
			position.setY(position.getY() - velocidad);
		else if (dy < 0)
			position.setY(position.getY() + velocidad);
		if (!dentro())
			position.setY(aux);

	}

	/**
	 * Metodo para quitarle vida al Mulligoon
	 *
	 * @param damage
	 *            Daño recibido
	 **/
	@Override
	public void impacto(final int damage) {
		super.impacto(damage);
		new Sonido("Mulligoon_hit.wav", Sonido.EFFECT).start();
	}

	/**
	 * Nos da un ovalo que represneta el collider del objeto.
	 * Hitbox más ajustada que la del rectangulo.
	 * En este caso es mas pequeña por la parte superior.
	 */
	@Override
	public Shape getCollider() {
		// The top 10 pixels of the bounds are left out of the hitbox.
		return new Ellipse2D.Double(getPosition().getX(), getPosition().getY() + 10, anchura, altura - 10);

	}

	/**
	 * Dispara en funcion de su recarga
	 *
	 * @return La recarga nueva
	 */
	private int disparar(int recarga) {
		final double dx = 5;
		final double dy = 5;
		if (recarga == 0) {
			// The target list holds only the player.
			final List<Mob> enemies = new ArrayList<>();
			enemies.add(player);
			// The offsets place each shot at an edge of the 80x93 frame, for example +70,+45 on
			// the right and +35,+90 at the bottom.
			if (cross) {
				new Thread(new Projectile(new Point2D(position.getX() + 70, position.getY() + 45), new Point2D(dx, 0),
						buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
						proyDamage, shootDistance, enemies, surroundings, canvas)).start();
				new Thread(new Projectile(new Point2D(position.getX(), position.getY() + 45), new Point2D(-dx, 0),
						buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
						proyDamage, shootDistance, enemies, surroundings, canvas)).start();
				new Thread(new Projectile(new Point2D(position.getX() + 35, position.getY() + 90), new Point2D(0, dy),
						buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
						proyDamage, shootDistance, enemies, surroundings, canvas)).start();
				new Thread(new Projectile(new Point2D(position.getX() + 35, position.getY()), new Point2D(0, -dy),
						buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
						proyDamage, shootDistance, enemies, surroundings, canvas)).start();

			} else {
				// Diagonal steps are sqrt(5), about 2.24, per axis. That gives a speed of
				// sqrt(10), about 3.16, instead of 5 along the axes.
				new Thread(
						new Projectile(new Point2D(position.getX() + 70, position.getY() + 10), new Point2D(Math.sqrt(dx), -Math.sqrt(dy)),
								buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
								proyDamage, shootDistance, enemies, surroundings, canvas)).start();
				new Thread(
						new Projectile(new Point2D(position.getX() + 70, position.getY() + 70), new Point2D(Math.sqrt(dx), Math.sqrt(dy)),
								buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
								proyDamage, shootDistance, enemies, surroundings, canvas)).start();
				new Thread(
						new Projectile(new Point2D(position.getX() + 10, position.getY() + 10), new Point2D(-Math.sqrt(dx), -Math.sqrt(dy)),
								buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
								proyDamage, shootDistance, enemies, surroundings, canvas)).start();
				new Thread(
						new Projectile(new Point2D(position.getX() + 10, position.getY() + 70), new Point2D(-Math.sqrt(dx), Math.sqrt(dy)),
								buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"),
								proyDamage, shootDistance, enemies, surroundings, canvas)).start();
			}

			// The decrement follows, so the next call sees 99 and a volley fires every 100 calls.
			// With the 10 ms sleep, that is at least one second apart.
			recarga = tRecarga;

		}
		recarga--;
		return recarga;
	}

	/**
	 * Pinta la imagen del Mob Mulligoon
	 **/
	@Override
	public void paint(final Graphics g) {
		// The shadow is dropped once dead, leaving only the blood animation.
		if (isAlive())
			g.drawImage(shadow, (int) position.getX() + 15, (int) position.getY() + 80, 45, 20, canvas);
		super.paint(g);
	}

	private int proyDamage;
	private int distance;
	private int shootDistance;
	private int velocidad;
	private final int tRecarga;
	private boolean cross;
	Sonido sound;
}
