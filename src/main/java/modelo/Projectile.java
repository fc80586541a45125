/*
 * Models a shot that runs on its own thread. Each tick it either moves straight by dir or, in
 * homing mode, steps toward the player along Path.searchPath. It stops on the first enemy hit, on
 * a wall or scenery hit, or when alcance ticks run out. It then plays the end sound, steps through
 * explosion frames and removes itself from the buffer. The enemies list is shared with the
 * shooter, and enemies killed here are removed from it.
 */
package modelo;

import IA.Path;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import modelo.environment.Environment;
import modelo.environment.Floor;
import modelo.environment.Wall;

import org.apache.log4j.Logger;

import util.Point2D;
import util.Sonido;

import vista.Buffer;


public class Projectile extends Objeto implements Runnable {
	static Logger logger = Logger.getLogger(Projectile.class);
    private int damage;
    private Point2D dir;
    private List<Mob> enemies;
    /**
     * Remaining ticks of travel; each loop iteration consumes one.
     */
    private int alcance;
    
    private int animaciones;
    private int frame;
    /**
     * Wall and scenery checks start only once this drops below zero. That is after five ticks with
     * the first constructor; the homing constructor leaves it at 0, so checks begin on the first
     * tick.
     */
    private int espera;

    private List<Environment> surroundings;
        
    private String sound;
    private boolean teledirigido = false;
    private Player player;

    private BufferedImage shadow;
    
    public Projectile(Point2D position, Point2D dir, Buffer buffer, InputStream image, int damage, int distance,
                      List<Mob> enemies, List<Environment> surroundings, Component canvas ){
        super( position, buffer, image, canvas );
        anchura = 30;
        altura = 30;
        animaciones = 6;
        frame = 0;
        sound = "disparo_fin.wav";
        this.dir = dir;
        this.damage = damage;
        espera = 5;
        this.alcance = distance;
        this.enemies = enemies;
        this.surroundings = surroundings;
        setShadow();
    }
    
    /**
     * Homing variant: the first element of enemies is cast to Player and used as the target, so
     * that element must be a Player, and the list must not be empty.
     */
    public Projectile(Point2D position, Point2D dir, Buffer buffer, InputStream image, int damage, int distance,
            List<Mob> enemies, List<Environment> surroundings, Component canvas, boolean teledirigido ){
		super( position, buffer, image, canvas );
		anchura = 30;
		altura = 30;
		animaciones = 6;
		sound = "disparo_fin.wav";
		frame = 0;
		this.dir = dir;
		this.damage = damage;
		this.enemies = enemies;
		this.player = (Player) enemies.get(0);
		this.alcance = distance;
		this.surroundings = surroundings;
		this.teledirigido = true;
		setShadow();
    }

    private void setShadow( ) {
    	try {
    		this.shadow = ImageIO.read( Projectile.class.getClassLoader().getResource("isaac/sombra.png") );
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Circular 30 px hit area matching the sprite's top-left corner.
     */
    public Shape getCollider( ) {
    	return new Ellipse2D.Double(position.getX(), position.getY(), 30, 30 );
    }

    public void run( ){
        boolean choque = false;

        while( alcance > 0 && !choque){
            espera--;

            // Only the first overlapping enemy takes damage. Breaking right after enemies.remove
            // keeps the for-each from continuing over the modified list.
            for( Mob e : enemies ){
                if( colision(e) ){
                	choque = true;
                	logger.info("collided with "+e);
                    e.impacto(damage);
                    if(e.getHp() < 1){
                        enemies.remove(e);
                    }
                    break;
                }
            }
            
            if( !choque && espera < 0 ) {
	            for( Wall w : Floor.roomWalls ) {
	            	if( w.colision(this) ) {
	            		choque = true;
	            	}
	            }
	            
	            for(  Environment e : surroundings ){
	                if( colision(e) ){
	                    choque = true;
	                    break;
	                }
	            }
            }

            if( !choque ) {

            	// Homing shots move three times the direction returned by the path search each
            	// tick.
            	if( teledirigido ) {
            		Point2D dir = Path.searchPath( player, getPosition(), surroundings);
            		setPosition( new Point2D( position.getX() + dir.getX()*3, position.getY() + dir.getY()*3 ));
            	}else {
            		setPosition( position.sumar( this.dir ) );
            	}            	
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Acquires and releases the shared semaphore, so the thread waits whenever another
            // holder keeps the permit.
            espera();
            alcance--;
        }

        new Sonido( sound, Sonido.EFFECT ).start();
        // Frame 0 is the flying frame with a shadow; frames 1 to 5 play the explosion at 20 ms
        // each before removal.
        frame = 1;
        while( frame < animaciones ) {
	        try {
				Thread.sleep( 20 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	        frame++;
        }
        buffer.deleteObject(this);
    }

    private void espera(){
        try {
            ModoJuego.block.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ModoJuego.block.release();
    }

    public synchronized boolean colision(Objeto objeto){
        return super.colision(objeto);
    }

    public void paint(Graphics g ) {
    	if( frame == 0 ) {
            g.drawImage(shadow, (int)position.getX()+5, (int)position.getY()+35, 20, 20, canvas);

    	}
    	// Draws column frame of a horizontal strip of 30x30 cells.
    	g.drawImage(image, (int)position.getX(), (int)position.getY(), (int)position.getX()+anchura, (int)position.getY()+altura,
                frame*anchura, 0, frame*anchura+anchura, altura, canvas );
    	
    	if( Game.debug ) {
    		Graphics2D g2 = (Graphics2D)g;
	    	g2.setColor( Color.WHITE );
	    	g2.draw( getCollider()  );
    	}
    }
}
