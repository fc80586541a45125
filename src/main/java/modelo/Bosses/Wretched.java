/*
 * Boss mob that runs on its own thread: each pass it steps toward the player along a path from
 * Path.searchPath, syncs its health bar to hp and, on contact, damages the player and backs away.
 * The loop ends when hp reaches zero, which triggers muerte(). It also ends, without dying, as
 * soon as ModoJuego.end is set.
 */
package modelo.Bosses;

import IA.Path;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import modelo.Mob;
import modelo.Objeto;

import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Wretched extends Mob {
	/** Velocidad*/
	private int velocidad;
	/** Barra de vida*/
	private BarraVida barraVida;

	Sonido sound;
		/**
		* Constructor de Wretched
		*/
		public Wretched(Point2D position, Buffer buffer, Component canvas) {
			super(position, buffer, null, 10, 1, null, null, canvas);
			
			this.buffer.deleteObject(this);

			velocidad=3;
			
			
			// The 3D and flat sprite sheets share the frame layout that the setSprites call below
			// declares.
			if (Game.is3D()) {
        		setImage(Wretched.class.getClassLoader().getResourceAsStream("bosses/3D-Wretched_270_206_3.png"));
    		}
			else {
        		setImage(Wretched.class.getClassLoader().getResourceAsStream("bosses/Wretched_270_206_3.png"));
    		}
			super.setSprites(270,206,3);
		}
		
		@Override
		public void run() {
			// The health bar is built here rather than in the constructor, so muerte() relies on
			// run() having started first.
			barraVida= new BarraVida(new Point2D(470,15), buffer,
        		Krapus.class.getClassLoader().getResourceAsStream("bosses/VidaBoss_132_18_2.png"), canvas,hp);
			inicio();
			
			i=0;
			while (hp > 0) {
				mover();
				barraVida.setIndex(hp);
				// On contact it waits 40 ms with i at 2 before retroceso pushes the boss away; i
				// goes back to 0 at the end of each pass.
				if (player.colision(this)) {
					player.impacto(damage);
					i=2;
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					retroceso();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				espera();
				// Returning here skips muerte(), so the boss and its bar are not removed when the
				// game ends.
				if (ModoJuego.end)
					return;
				i=0;
			}

			muerte();
		}

		/**
		* Método que permite al propio jefe alejarse en caso de que se esté tocando con el jugador
		*/
		private void retroceso() {
			// The difference is under 30 whenever the boss is left of, or less than 30 px right
			// of, the player (boss x 100, player x 90 gives 10). The boss then slides right 3 px
			// every 10 ms until insideRoom() turns false.
			if (position.getX() - player.getPosition().getX() < 30) {
				while (insideRoom()) {
					position.setX(position.getX() + 3);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// The same applies vertically: with the player less than 200 px below, or anywhere
			// above, the boss climbs until it leaves the room area.
			if (player.getPosition().getY() - position.getY() < 200) {
				while (insideRoom()) {
					position.setY(position.getY() - 3);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			espera();
		}

		/** 
		* Implementación de la clase path para el movimiento autónomo del jefe
		*/
		public synchronized void mover() {
			Point2D dir = Path.searchPath(player, getPosition(), surroundings);
			
			// The direction is scaled by velocidad, so a direction of (1, 0) moves the boss 3 px
			// right per call.
			position.setX(position.getX() + (dir.getX() * velocidad));
			position.setY(position.getY() + (dir.getY() * velocidad));
		}

		/**
		* Método para establecer la colisión con el jefe
		*/
		@Override
		public boolean colision(Objeto objeto) {
			// The boss box is shifted 20 px right and narrowed by 20, while the other object is
			// tested as an ellipse offset by (20, 10).
			Rectangle obj1 = new Rectangle((int) position.getX() + 20, (int) position.getY(), anchura-20, altura);
			Shape circle = new Ellipse2D.Double(objeto.getPosition().getX() + 20, objeto.getPosition().getY() + 10, objeto.getAnchura(),objeto.getAltura());
			return circle.intersects(obj1);
		}

		@Override
		protected void muerte() {
			barraVida.setIndex(0);
			super.muerte();
			buffer.deleteObject(barraVida);
		}

		@Override
		public void paint(Graphics g) {
			if (isAlive()) {
				// The shadow is drawn before super.paint so the sprite lands on top, and only
				// while the boss is alive.
				g.drawImage(shadow , (int) position.getX(), (int) position.getY(), anchura, altura, canvas);
			}
			super.paint(g);
		}
	}
