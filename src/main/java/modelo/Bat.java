/*
 * Runs a flying enemy on its own thread. Each pass of run moves it in a random wander, steps its
 * animation frame, counts down its reload and fires, sleeps 10 ms and calls espera. mover keeps
 * espera, randomX and randomY between passes: they hold the current heading and how many passes
 * remain before a new one is drawn. disparar aims a fan of three projectiles at the player
 * whenever the reload counter reaches zero. The thread stops when hp drops to zero or
 * ModoJuego.end is set, stopping the looping sound either way.
 */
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
 * Enemigo volador
 */
public class Bat extends Mob {

	private int tEspera = 50;
	private int espera;
	private int proyDamage;
	private int shootDistance;
	private double randomX;
	private double randomY;
	private final int tRecarga;
	Sonido sound;
	
	public Bat(Point2D position, Buffer buffer, Component canvas) {
		super(position, buffer, null, 2, 1, null, null, canvas);
		//Se borra del buffer
		this.buffer.deleteObject(this);
		
		tRecarga = 100;
		proyDamage=1;
		shootDistance = 100;
		
		if(Game.is3D())
			this.setImage(this.getClass().getClassLoader().getResourceAsStream("mobs/3D-Murcielago_60_40_2.png"));
		else
			this.setImage(this.getClass().getClassLoader().getResourceAsStream("mobs/Murcielago_60_40_2.png"));	
		super.setSprites(60, 40, 2);
		sound = new Sonido("bat.wav", Sonido.EFFECT_LOOP);
	}
	public void run(){
		this.inicio();
		sound.start();
		int recarga;
		// Starting at zero makes the very first pass fire.
		recarga=0;
		
		while(true){
			if(this.hp<=0) {
				sound.parar();
				this.muerte();
				return;
			}
			
			
			this.mover();
			
			
			// The frame advances on every pass, not every tenth pass as in Fly.
			i = (i+1)%(animaciones);
			
			recarga = disparar(recarga);
			
			try {
				Thread.sleep(10);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			this.espera();
			
			if(ModoJuego.end) break;
		}
		sound.parar();
	}
	public void mover() {
		// Each heading lasts tEspera passes, 50 by default.
		if(espera > 0) {
			espera--;

			// Leaving the room undoes the last step and zeroes espera, so the next call draws a
			// new heading.
			if(!this.dentro()) {
				position.setX(position.getX() - randomX);
				position.setY(position.getY() - randomY);
				espera = 0;
			}else {
				position.setX(position.getX() + randomX);
				position.setY(position.getY() + randomY);
			}
			
		}
		else {
			Random r = new Random();
			// Each component is -1, 0 or 1, so a heading can be diagonal, straight or standing
			// still.
			randomX = r.nextInt(3) - 1;
			randomY = r.nextInt(3) - 1;
			espera = tEspera;
		}
		
		this.setPosition(position);
		
	}
	@Override
	public Shape getCollider() {
		return new Ellipse2D.Double(position.getX(), position.getY(), this.anchura, this.altura);
	}
		
	private int disparar(int recarga){
		double auxX = player.getPosition().getX();
		double auxY = player.getPosition().getY();
		double dx = auxX-this.getPosition().getX();
		double dy = auxY-this.getPosition().getY();
		// Unit vector toward the player, then scaled to speed 4; a player 30 to the right and 40
		// below gives (0.6, 0.8) and velocity (2.4, 3.2).
		auxX = dx/Math.sqrt(dx*dx+dy*dy);
		auxY = dy/Math.sqrt(dx*dx+dy*dy);
		dx = auxX*4;
		dy = auxY*4;
		if(recarga == 0){
			List<Mob> aux = new ArrayList<Mob>();
			// Only the player is in the projectiles' target list.
			aux.add(player);
			new Thread( new Projectile(new Point2D(this.position.getX(), this.position.getY()), new Point2D(dx, dy), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), proyDamage,shootDistance,aux, surroundings, canvas) ).start();
			// The two side shots add ±1 to the vertical speed to spread the volley.
			new Thread( new Projectile(new Point2D(this.position.getX(), this.position.getY()), new Point2D(dx, dy+1), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), proyDamage,shootDistance,aux, surroundings, canvas) ).start();
			new Thread( new Projectile(new Point2D(this.position.getX(), this.position.getY()), new Point2D(dx, dy-1), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), proyDamage,shootDistance,aux, surroundings, canvas) ).start();
			recarga = tRecarga;
		}
		// After firing the counter becomes tRecarga - 1, that is 99, so volleys come every 100
		// passes; run carries the returned value into the next call.
		recarga--;
		return recarga;
	}
	
	public void paint(Graphics g) {
		
		if(this.isAlive())g.drawImage(this.shadow, (int) position.getX()+10, ((int) position.getY())+45, 39, 20, this.canvas);
		
		super.paint(g);
	}
}
