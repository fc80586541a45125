/*
 * Paints the game backdrop in three layers. First comes a black fill over the Game.anchSpc by
 * Game.altSpc area, then the environment image at its position, scaled to that width and 129
 * pixels less than the full height, then a full-size interface overlay on top. The overlay is read
 * once in the constructor; on an IOException the stack trace is printed and the overlay stays
 * null.
 */
package modelo;

import controlador.Game;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import modelo.environment.Environment;

import util.Point2D;

import vista.Buffer;

public class Background extends Environment {

	private Image backgroundIU;
	
	public Background(Point2D position, Buffer buffer, InputStream image, Component canvas) {
		super(position, buffer, image, canvas);
		
		URL backIU = Background.class.getClassLoader().getResource("static/fondo UI.png");
		        try {
		            this.backgroundIU = ImageIO.read(backIU);
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, Game.anchSpc, Game.altSpc);
		g.drawImage(this.image, (int) position.getX(), (int) position.getY(), Game.anchSpc, Game.altSpc - 129, canvas);
		
		g.drawImage(backgroundIU, 0 , 0 , Game.anchSpc, Game.altSpc, this.canvas);
		
	}

}
