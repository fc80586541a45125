/*
 * Runs a small flying enemy on its own thread; it wanders randomly and damages the player on
 * contact. The short constructor removes the fly from the buffer and leaves enemies, surroundings
 * and player null, while the long one keeps it registered and sets player. Each pass of run moves
 * it, steps the animation every tenth pass, checks contact, sleeps 10 ms and calls espera, ending
 * on death or when ModoJuego.end is set.
 */
package modelo;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.List;
import java.util.Random;

import modelo.environment.Environment;
import modelo.environment.Floor;
import modelo.environment.Wall;

import util.Boton;
import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Fly extends Mob {

	private int tEspera = 50;
	private int espera;
	private double randomX;
	private double randomY;
	Sonido sound;
	public Fly(Point2D position, Buffer buffer, Component canvas){
		super(position, buffer,null, 2, 1,null,null, canvas);
		//Se borra del buffer
		this.buffer.deleteObject(this);
		espera=0;
		sound = new Sonido("mosca.wav", Sonido.EFFECT_LOOP);
		
		if(Game.is3D())
			this.setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/3D-Fly_28_26_2.png"));
		else
			this.setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/Fly_28_26_2.png"));
		
		setSprites(28, 26, 2);
	}
	public Fly(Point2D position, Buffer buffer, Component canvas,List<Mob> enemies, List<Environment> surroundings, Player player){
		super(position, buffer,null, 2, 1,enemies,surroundings, canvas);
		espera=0;
		
		sound = new Sonido("mosca.wav", Sonido.EFFECT_LOOP);
		
		if(Game.is3D())
			this.setImage(Fly.class.getClassLoader().getResourceAsStream("mobs/3D-Fly_28_26_2.png"));
		else
			this.setImage(Fly.class.getClassLoader().getResourceAsStream("mobs/Fly_28_26_2.png"));
		
		setSprites(28, 26, 2);
		
		this.player = player;
	}
        
	@Override
	public void run(){
		this.inicio();
		sound.start();
		int cambia = 0;
		
		while(true){
			if(this.hp<=0) {
				sound.parar();
				this.muerte();
				return;
			}
			this.mover();
			
			//Cambia de sprite cada 10 iteraciones
			cambia++;
			if(cambia>=10) {
				cambia = 0;
				// With 2 frames and 10 ms sleeps, the sprite flips roughly every 100 ms.
				i = (i+1)%(animaciones);
			}
			
			// Damage is applied on every pass in which the colliders overlap, not once per
			// contact.
			if(this.colision(player)) this.player.impacto(this.damage);
			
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
	@Override
	public Shape getCollider() {
		return new Ellipse2D.Double(position.getX(), position.getY(), this.anchura, this.altura);
	}
	
	public void mover(){
		if(espera > 0) {
			espera--;

			// dentro is checked before moving, so touching a wall reverts the previous step and
			// zeroes espera to force a new heading.
			if(!this.dentro()) {
				this.position.setX(position.getX() - randomX);
				this.position.setY(position.getY() - randomY);
				espera = 0;
			}
			else {
				int sentidoX = 1;
				int sentidoY = 1;
				// Past the right or bottom edge of the play area, the heading is mirrored on that
				// axis, pushing the fly back.
				if(this.position.getX() > Game.anchSpc) {
					sentidoX = -1;
				}
				if(this.position.getY() > Game.altSpc) {
					sentidoY = -1;
				}
				this.position.setX(position.getX() + randomX*sentidoX);
				this.position.setY(position.getY() + randomY*sentidoY);
			}

			
		}
		else {
			Random r = new Random();
			// Each component is -1, 0 or 1.
			randomX = r.nextInt(3) - 1;
			randomY = r.nextInt(3) - 1;
			espera = tEspera;
		}
	}
        
    
    /**
     * The fly counts as inside when it overlaps none of the walls in Floor.roomWalls; with no
     * walls listed it is always inside.
     */
    @Override
    protected boolean dentro() {
        //Comprueba la colisión con cada muro de la sala
        for (Wall w : Floor.roomWalls) {
            if (this.colision(w)) {
                return false;
            }
        }
        //No toca ningún muro: sigue dentro
        return true;
    }
        
	public void paint(Graphics g) {
		
		if(this.isAlive()) g.drawImage(this.shadow, (int) position.getX()+5, ((int) position.getY())+35, 20, 20, this.canvas);
		
		super.paint(g);
	}
}
