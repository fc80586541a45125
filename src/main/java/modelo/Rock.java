/*
 * Defines a scenery obstacle with a 60 px circular collider, offset one pixel from its position.
 * It shows one of four randomly chosen rock images, with the 3D set used when Game.is3D is true.
 * paint draws the image at 63x63 and outlines the collider when debugging.
 */
package modelo;

import controlador.Game;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.Random;

import modelo.environment.Environment;

import util.Point2D;

import vista.Buffer;

public class Rock extends Environment {

    public Rock( Point2D position, Buffer buffer, Component canvas ){
    	
    	super( canvas );
        this.position = position;
        collider =  new Ellipse2D.Double( position.getX()+1, position.getY()+1, 60, 60 );
        // nextInt(4) gives 0 to 3, so the file suffix runs from 1 to 4.
        int variant = new Random().nextInt( 4 );
        if( Game.is3D() ) {
        	setImage( Rock.class.getClassLoader().getResourceAsStream("static/3D-rocks"+(variant+1)+".png") );
        }else {
        	setImage( Rock.class.getClassLoader().getResourceAsStream("static/rocks"+(variant+1)+".png")  );
        }
        
    }

    public void paint( Graphics g ) {
    	g.drawImage(image, (int)position.getX()+1, (int)position.getY()+1, 63, 63, canvas); 
    	
    	if( Game.debug ) {
    		Graphics2D g2 = (Graphics2D)g;
	    	g2.setColor( Color.WHITE );
	    	g2.draw( collider  );
    	}
    }
}
