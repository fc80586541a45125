package modelo.environment;

import controlador.Game;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import modelo.Objeto;

import util.Point2D;

import vista.Buffer;

/**
 * Creación del ambiente (obstaculos, jugador...)
 */
public abstract class Environment extends Objeto {
    /**Sombra*/
    protected BufferedImage shadow;

    /**
     * Constructor de ambiente
     * @param canvas Canvas
     */
    public Environment(Component canvas) {
        super(canvas);
    }

    /**
     *  Establecer ambiente con parámetros.
     * @param position Posición
     * @param buffer Buffer.
     * @param image Imagen.
     * @param canvas Canvas
     */
    public Environment(Point2D position, Buffer buffer, InputStream image, Component canvas) {
        super(position, buffer, image, canvas);
    }

    /**
     * Carga la imagen de la sombra.
     */
    protected void setShadow() {
        // The path is from the class loader root, as for the other resources. If the resource is
        // missing, ImageIO.read gets null, which IOException does not cover.
        try (InputStream input = getClass().getClassLoader().getResourceAsStream("isaac/sombra.png")) {
            shadow = ImageIO.read(input);
        } catch (IOException e){
            e.printStackTrace();
        }

    }
    
    /**
     * Método pintar.
     */
    @Override
    public void paint(Graphics g) {
        // The image is drawn at its natural size, unlike subclasses that scale it.
        g.drawImage(image, (int) position.getX(), (int) position.getY(), canvas );
        if (Game.debug) {
            // Subclasses may leave collider unset, so it is checked before drawing.
            if (collider != null) {
                Graphics2D g2 = (Graphics2D)g;
                g2.setColor(Color.WHITE);
                g2.draw(collider);
            }
        }
    }
}
