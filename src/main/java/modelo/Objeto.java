package modelo;

import controlador.Game;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import util.Point2D;

import vista.Buffer;

/**
 * Clase padre de la que heredan todos los objetos del juego.
 * Usar las variables de instancia cuando se necesiten.
 *
 */
public abstract class Objeto {

    /**
     * Constructor basico
     *
     * @param canvas
     */

    public Objeto(final Component canvas) {
        this.canvas = canvas;
    }

    /**
     * Every object built here is added to buffer at once, so buffer must not be null.
     */
    public Objeto(final Point2D position, final Buffer buffer, final InputStream image, final Component canvas) {
        this.canvas = canvas;
        setPosition(position);
        this.buffer = buffer;
        buffer.add(this);
        // With a null stream, anchura and altura stay 0.
        if (image != null) {
            try (image) {
                this.image = ImageIO.read(image);
                anchura = this.image.getWidth(null);
                altura = this.image.getHeight(null);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Nos da la Shape que representa el collider del objeto.
     *
     * @return Shape que representa el collider del objeto.
     */
    public Shape getCollider() {
        return collider;
    }

    /**
     * Guarda una shape que representa el collider.
     *
     * @param collider shape que representará el collider.
     */
    public void setCollider(final Shape collider) {
        this.collider = collider;
    }

    /**
     * Comprueba si el objeto colisiona con otro
     *
     * @param objeto
     *            Objeto con el que colisionamos
     *
     * @return si se ha producido la colisión
     */
    public boolean colision(final Objeto objeto) {
        // Both colliders must be non-null, because new Area(null) throws NullPointerException.
        final Area areaA = new Area(getCollider());
        areaA.intersect(new Area(objeto.getCollider()));
        // Shapes that only touch along an edge give an empty intersection and do not count as a
        // collision.
        return !areaA.isEmpty();

    }

    /**
     * Nos da un rectangulo que represneta el collider del objeto
     *
     * @return rectangulo
     */

    public Rectangle shape() {
        return new Rectangle((int) position.getX(), (int) position.getY(), anchura, altura);

    }

    /**
     * Comprueba si el objeto que hereda esta dentro de la instancia. No debe
     * salirse.
     *
     * @return boolean
     */
    public boolean insideRoom() {
        // The allowed area is x from 30 to anchSpc - anchura - 30 and y from 130 to altSpc -
        // altura - 60. For example, with anchSpc 800 and anchura 50, x may reach 720.
        if (position.getY() > Game.altSpc - altura - 60)
            return false;
        if (position.getX() > Game.anchSpc - anchura - 30)
            return false;
        if (position.getX() < 30)
            return false;
        if (position.getY() < 130)
            return false;
        return true;
    }

    /**
     * Nos da la posicion del objeto.
     *
     * @return posicion del objeto.
     */
    public Point2D getPosition() {
        return position;
    }

    /**
     * Guada la posicion del objeto que hereda
     *
     * @param position
     */
    public void setPosition(final Point2D position) {
        // The reference is kept, not copied, so moving it through setX or setY moves this object.
        this.position = position;
        // Stores whatever getCollider returns. In Objeto that is the field itself, and an
        // overriding subclass gets a snapshot. This also runs during construction, before the size
        // fields are set.
        setCollider(getCollider());

    }

    /**
     * Nos da la anchura del objeto.
     *
     * @return anchura del objeto.
     */
    public int getAnchura() {
        return anchura;
    }

    /**
     * Guarda la anchura del objeto.
     *
     * @param anchura
     *            que establecemos del objeto.
     */
    public void setAnchura(final int anchura) {
        this.anchura = anchura;
    }

    /**
     * Nos da la altura del objeto.
     *
     * @return altura del objeto.
     */
    public int getAltura() {
        return altura;
    }

    /**
     * Guarda la altura del objeto.
     *
     * @param altura
     *            que establecemos del objeto.
     */
    public void setAltura(final int altura) {
        this.altura = altura;
    }

    /**
     * Nos da la imagen del objeto.
     *
     * @return imagen del objeto.
     */
    public Image getImage() {
        return image;
    }

    /**
     * Guarda la imagen al objeto que hereda
     *
     * @param image
     */
    public void setImage(final BufferedImage image) {
        this.image = image;
    }

    public void setImage(final InputStream image) {
        try (image) {
            // Overwrites anchura and altura with the full image size, so sprite-sheet users must
            // call setSprites afterwards.
            this.image = ImageIO.read(image);
            anchura = this.image.getWidth(null);
            altura = this.image.getHeight(null);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Metodo para pintar el Objeto. La variable canvas
     * debe estar definida
     *
     * @param g
     */
    public void paint(final Graphics g) {
        // Drawn at the image's natural size, ignoring anchura and altura.
        g.drawImage(image, (int) position.getX(), (int) position.getY(), canvas);
    }

    protected Point2D position;
    protected Buffer buffer;
    protected BufferedImage image;
    protected int anchura;
    protected int altura;
    protected Component canvas;
    protected Shape collider;
}
