/*
 * Collision wall of one of two kinds. Preset-orientation walls get a rectangle collider and are
 * never painted. Point-list walls get a polygon collider and may show an image stretched across
 * their points. In debug mode each wall's collider is outlined.
 */
package modelo.environment;

import controlador.Game;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import util.Point2D;

/**
 * Crea las paredes alrededor del jugador
 */
public class Wall extends Environment {
	public enum Type {HORIZONTAL, VERTICAL,DOOR_HORIZONTAL,  DOOR_VERTICAL, FULL_HORIZONTAL, FULL_VERTICAL};
	
    private int[] x;
	private int[] y;
	private boolean paint;
	
	public Wall (Point2D position, Type orientation, Component canvas) {
		super(canvas);
		this.position = position;
		// Each orientation fixes a size; for example, DOOR_HORIZONTAL is 100 wide and 48 tall.
		switch(orientation) {
			case HORIZONTAL:
				anchura = 500;
				altura  = 20;
				break;
			case VERTICAL:
				anchura = 20;
				altura  = 200;
				break;
			case DOOR_HORIZONTAL:
				anchura = 100;
				altura  = 48;
				break;
			case DOOR_VERTICAL:
				anchura = 48;
				altura  = 100;
				break;
			case FULL_HORIZONTAL:
				anchura = 1100;
				altura  = 20;
				break;
			case FULL_VERTICAL:
				anchura = 20;
				altura  = 500;
				break;
		}

		collider = new Rectangle((int) position.getX(), (int) position.getY(), anchura, altura);
		// x and y stay null here, so paint() needs paint to remain false for walls built this way.
		paint = false;
	}

    public Wall (int[] xpoints, int[] ypoints, int n, Component canvas, boolean paint) {
		super(canvas);
        this.x = xpoints;
        this.y = ypoints;
		this.paint = paint;
		
		if (paint) {
			this.setImage(Wall.class.getClassLoader().getResourceAsStream("static/muro_BOT.png"));
		}

        this.collider = new Polygon(xpoints, ypoints, n);
    }

	@Override
	public void paint(Graphics g) {
		if (paint) {
			// The image spans from the first to the third point, starting 15 px higher and 35 px
			// taller. For x {0, _, 100} and y {50, _, 80}, it is drawn at (0, 35) with size
			// 100x65.
			g.drawImage(image, x[0], y[0] - 15, x[2] - x[0], y[2] - y[0] + 35, canvas);
		}
		if (Game.debug) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setColor(Color.WHITE);
            g2.draw(collider);
        }
    }

    public boolean isPaint() {
        return paint;
    }

    public void setPaint(boolean paint) {
        this.paint = paint;
    }
}
