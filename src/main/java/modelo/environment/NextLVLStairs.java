/*
 * Next-level stairs with a fixed 61x61 image at (570, 202) and a rectangle collider covering
 * exactly the drawn area, whatever the object's position is.
 */
package modelo.environment;

import controlador.Game;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Escalón de siguiente nivel.
 */
public class NextLVLStairs extends Environment{
	
	public NextLVLStairs (Component canvas) {
		super(canvas);
		setImage(NextLVLStairs.class.getClassLoader().getResourceAsStream("static/nextLevel.png"));
		collider = new Rectangle(570, 202, 61, 61);
	}

    @Override
    public void paint(Graphics g) {
        g.drawImage(image, 570, 202,61,61, canvas);
        if (Game.debug) {
			Graphics2D g2 = (Graphics2D)g;
			g2.setColor(Color.WHITE);
			g2.draw(collider);
        }
    }
}
