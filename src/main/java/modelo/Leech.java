/*
 * Leech is an enemy that runs on its own thread and chases the player. After inicio's delay, run
 * loops about every 10 ms until ModoJuego.end. Each pass it steps along the direction from
 * Path.searchPath, cycles the sprite frame and damages the player on contact. espera then waits on
 * the shared ModoJuego.block semaphore. mover stores the step direction in x and y, and paint
 * reads them to mirror or rotate the sprite. rotacion records whether anchura and altura are
 * currently swapped for vertical drawing.
 */
package modelo;

import IA.Path;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import util.Boton;
import util.Point2D;
import util.Sonido;

import vista.Buffer;

/**
 * Enemigo que persigue al jugador rapidamente.
 *
 * @see Mob
 */
public class Leech extends Mob {

    Sonido sound;

    private int velocidad;

    private int x;

    private int y;

    private boolean rotacion;

    private boolean muerte;

    public Leech(final Point2D position, final Buffer buffer, final Component canvas) {
        super(position, buffer, null, 2, 1, null, null, canvas);
        // Removes the entry that the Objeto constructor added to the buffer.
        this.buffer.deleteObject(this);
        if (Game.is3D())
            setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/3D-Leech_50_27_2.png"));
        else
            setImage(Boton.class.getClassLoader().getResourceAsStream("mobs/Leech_50_27_2.png"));
        // setImage set anchura and altura to the whole sheet, so this must come after it to reset
        // them to one 50 by 27 frame out of 2.
        super.setSprites(50, 27, 2);
        velocidad = 2;
        // Starting with x = 1 makes paint use the mirrored, facing-right branch before the first
        // move.
        x = 1;
        y = 0;
        rotacion = true;
        muerte = false;
    }

    /**
     * Metodo run
     **/
    @Override
    public void run() {
        inicio();
        do {
            if (hp <= 0) {
                // Set before muerte() so paint falls back to Mob.paint, which draws the blood
                // frames with their own sprite sizes.
                muerte = true;
                muerte();
                return;
            }
            mover();
            // With 2 animations, i alternates 0, 1, 0, 1.
            i = (i + 1) % animaciones;
            if (colision(player)) {
                player.impacto(damage);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            espera();
        } while (!ModoJuego.end);
    }

    public void mover() {
        Point2D dir = Path.searchPath(player, getPosition(), surroundings);

        // Actualizar posicion
        this.position.setX(this.position.getX() + dir.getX() * velocidad);
        this.position.setY(this.position.getY() + dir.getY() * velocidad);

        // Cambiar animacion
        this.x = (int) dir.getX();
        // The casts truncate toward zero, so a component of 0.7 becomes 0 and paint then ignores
        // that axis.
        this.y = (int) dir.getY();
    }

    /**
     * Metodo que rota una imagen un angulo definido
     *
     * @param angle
     *            Angulo de rotacion
     * @return AffineTransformOp de la imagen
     */
    private AffineTransformOp transform(final double angle) {
        AffineTransform transform = new AffineTransform();
        // Rotamos utilizando una transformacion
        if (angle == Math.PI) {
            // A half turn is drawn as a horizontal mirror instead: a scale of -1 combined with a
            // translate of -width maps a pixel at x to width - x, which keeps the result in
            // positive coordinates.
            transform = AffineTransform.getScaleInstance(-1, 1);
            transform.translate(-image.getWidth(), 0);
        } else if (angle == 3 * Math.PI / 2) {
            transform = AffineTransform.getScaleInstance(-1, 1);
            transform.translate(-image.getWidth(), 0);
            // For downward movement the sheet is mirrored, then turned a quarter turn about a
            // point at width/2 on both axes.
            transform.rotate(angle, image.getWidth() / 2, image.getWidth() / 2);
        } else
            transform.rotate(angle, image.getWidth() / 2, image.getWidth() / 2);
        return new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
    }

    /**
     * Pinta la imagen del Enemigo
     **/
    @Override
    public void paint(final Graphics g) {
        if (muerte)
            super.paint(g);
        else {
            // The shadow follows the body's orientation: 49 by 20 under a horizontal body, and 32
            // by 49 beside a vertical one.
            if (rotacion) {
                g.drawImage(shadow, (int) position.getX(), (int) position.getY() + 12, 49, 20, canvas);
            } else {
                g.drawImage(shadow, (int) position.getX(), (int) position.getY(), 32, 49, canvas);
            }
            AffineTransformOp op = null;
            // The order of tests gives priority: x > 0 first, then y > 0, then y < 0. Anything
            // else, including x < 0, draws the unmirrored sheet.
            if (x > 0) {
                if (!rotacion) {
                    // anchura and altura are swapped whenever orientation changes, so anchura
                    // always holds the drawn width.
                    final int aux = anchura;
                    anchura = altura;
                    altura = aux;
                    rotacion = true;
                }
                op = transform(Math.PI);
                g.drawImage(op.filter(image, null), (int) position.getX(), (int) position.getY(), (int) position.getX() + anchura,
                        (int) position.getY() + altura, i * anchura, 0, i * anchura + anchura, altura, canvas);
            } else if (y > 0) {
                if (rotacion) {
                    final int aux = anchura;
                    anchura = altura;
                    altura = aux;
                    rotacion = false;
                }
                op = transform(3 * Math.PI / 2);
                final BufferedImage bf = op.filter(image, null);
                // In the rotated image the frames lie in a column, so the source is a strip
                // anchura wide at the right edge, taken from row i.
                g.drawImage(bf, (int) position.getX(), (int) position.getY(), (int) position.getX() + anchura,
                        (int) position.getY() + altura, bf.getWidth() - anchura, i * altura, bf.getWidth(),
                        i * altura + altura, canvas);
            } else if (y < 0) {
                if (rotacion) {
                    final int aux = anchura;
                    anchura = altura;
                    altura = aux;
                    rotacion = false;
                }
                op = transform(Math.PI / 2);
                final BufferedImage bf = op.filter(image, null);
                g.drawImage(bf, (int) position.getX(), (int) position.getY(), (int) position.getX() + anchura,
                        (int) position.getY() + altura, bf.getWidth() - anchura, i * altura, bf.getWidth(),
                        i * altura + altura, canvas);
            } else {
                if (!rotacion) {
                    final int aux = anchura;
                    anchura = altura;
                    altura = aux;
                    rotacion = true;
                }
                g.drawImage(image, (int) position.getX(), (int) position.getY(), (int) position.getX() + anchura,
                        (int) position.getY() + altura, i * anchura, 0, i * anchura + anchura, altura, canvas);
            }
            // In debug mode, outlines the elliptical collider that Mob computes.
            if (Game.debug && getCollider() != null) {
                final Graphics2D g2 = (Graphics2D) g;
                g2.setColor(Color.WHITE);
                g2.draw(getCollider());
            }
        }
    }
}
