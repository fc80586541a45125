/*
 * Base for pickups the player can collect. It moves itself to drawing layer 2, uses a fixed
 * circular collider, and leaves the pick-up effect to coger in subclasses. paint scales the whole
 * source image, anchura by altura, into an anchuraSprite by alturaSprite box at the position.
 */
package modelo;

import controlador.Game;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import util.Point2D;

import vista.Buffer;

public abstract class Consumible extends Objeto {

	protected Player player;
	protected int alturaSprite;
	protected int anchuraSprite;

	public Consumible(Point2D position, Buffer buffer, Component canvas, Player player) {
		super(position, buffer, null, canvas);
		//Movemos el objeto a la capa 2 de dibujo
		buffer.deleteObject(this);
		buffer.addAt(2, this);
		this.player = player;
		
		//Por defecto (sobreescribir para cambiar)
		this.alturaSprite = 20;
		this.anchuraSprite = 20;
	}
	
	@Override
	public Shape getCollider(){
		// The collider stays 20 by 20 even when a subclass changes the sprite size.
		return new Ellipse2D.Double(this.getPosition().getX(), this.getPosition().getY(), 20,20);
	}
	
	public abstract void coger();
	
	public void paint(Graphics g) {
		g.drawImage(image, (int) position.getX(), (int) position.getY(), (int) position.getX() + this.anchuraSprite, (int) position.getY() + this.alturaSprite, 0, 0, anchura, altura, canvas);
		
		//DEBUG: collider
		if(Game.debug && this.getCollider() != null){
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(Color.WHITE);
			g2.draw(this.getCollider());
		}

	}
	
}
