/*
 * Runs a stationary enemy on its own thread that fires a ring of eight projectiles while the
 * player is within range. Each pass of run, every 500 ms, advances the animation frame only if
 * playerClose reports the player within 500 units. It fires when that frame is the last one and
 * the player is still close, and otherwise resets the frame to 0. The loop ends on death, through
 * muerte, or when ModoJuego.end is set.
 */
package modelo;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import util.Boton;
import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Globlin extends Mob {
	
	/**
	 * Range used by playerClose, compared against straight-line distance.
	 */
	private int distance=500;
	private int shootDistance;
	private int proyDamage;
	
	Sonido sound;
	public Globlin(Point2D position, Buffer buffer, Component canvas) {
		super(position, buffer, null, 2, 1, null, null, canvas);
		//Se borra del buffer
		this.buffer.deleteObject(this);
		
		proyDamage=1;
		shootDistance = 100;
		
		if(Game.is3D())
			this.setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/3D-Globin_50_61_2.png"));
		else
			this.setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/Globin_50_61_2.png"));	
		super.setSprites(50, 61, 2);
	}

	public void run(){
		this.inicio();
		
		while(true){
			if(this.hp <= 0) {
				this.muerte();
				return;
			}
			
			// With animaciones 2 and i at 0, a close player moves i to 1 and a volley fires; the
			// next pass wraps i to 0 and only resets, so volleys come every other pass, about once
			// a second.
			if(playerClose())i=(i+1)%(animaciones);
			
			if(i==animaciones-1 && playerClose()) disparar();
			else i = 0;
			
			try {
				Thread.sleep(500);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			this.espera();
			if(ModoJuego.end) break;
		}
	}
	
	private boolean playerClose(){
		double dx = player.getPosition().getX()-this.getPosition().getX();
                double dy = player.getPosition().getY()-this.getPosition().getY();
                // This local distance shadows the field; the test below compares it with
                // this.distance and is strict, so a player exactly 500 away is not close.
                double distance = Math.sqrt(dx*dx+dy*dy);

		if(distance<this.distance){
			return true;
		}
		return false;
	}
	private void disparar(){
		// Axis shots travel at speed 5, while diagonal shots use sqrt(5) ≈ 2.24 per axis, about
		// 3.16 overall, so they move more slowly.
		double dx, dy;
                dx=5;
                dy=5;
                List<Mob> aux = new ArrayList<Mob>();
                aux.add(this.player);
                // Start points are offset by up to 10 pixels from position, and only the player is
                // in the target list.
                new Thread( new Projectile(new Point2D(position.getX()+10, position.getY()), new Point2D(dx, 0), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
                new Thread( new Projectile(new Point2D(position.getX(), position.getY()), new Point2D(-dx, 0), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
                new Thread( new Projectile(new Point2D(position.getX(), position.getY()+30), new Point2D(0, dy), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
                new Thread( new Projectile(new Point2D(position.getX(), position.getY()), new Point2D(0, -dy), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
                new Thread( new Projectile(new Point2D(position.getX()-10, position.getY()+10), new Point2D(Math.sqrt(dx), -Math.sqrt(dy)), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
                new Thread( new Projectile(new Point2D(position.getX()-10, position.getY()-10), new Point2D(Math.sqrt(dx), Math.sqrt(dy)), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
                new Thread( new Projectile(new Point2D(position.getX()+10, position.getY()+10), new Point2D(-Math.sqrt(dx), -Math.sqrt(dy)), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
                new Thread( new Projectile(new Point2D(position.getX()+10, position.getY()-10), new Point2D(-Math.sqrt(dx), Math.sqrt(dy)), buffer, Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png"), this.proyDamage,this.shootDistance,aux, surroundings, canvas) ).start();
	}
        
        	public void paint(Graphics g) {
		
		// The shadow is drawn only while alive, 50 pixels below the top of the sprite.
		if(this.isAlive()) g.drawImage(this.shadow, (int) position.getX()+5, ((int) position.getY())+50, 45, 20, this.canvas);
		
		super.paint(g);
	}
}
