package modelo;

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
import java.util.Random;

import javax.imageio.ImageIO;

import modelo.Bosses.Krapus;
import modelo.environment.Environment;
import modelo.environment.Floor;
import modelo.environment.Wall;

import org.apache.log4j.Logger;

import util.Point2D;
import util.Sonido;

import vista.Buffer;

/**
 * Clase Mob para controlar los enemigos normales y algunos jefes
 *
 * @see Objeto
 */
@SuppressWarnings("nls")
public abstract class Mob extends Objeto implements Runnable {

    @Override
    public String toString() {
        return "Mob{" + "hp=" + this.hp + ", damage=" + this.damage + ", x=" + this.position.getX() + ", y="
                + this.position.getY() + ", width=" + this.anchura + ", height=" + this.altura + ", class="
                + this.getClass().getCanonicalName() + ", id=" + System.identityHashCode(this) + '}';
    }

    public void setShadow() {

        try {
            // If loading fails, the error is only printed and shadow stays null.
            shadow = ImageIO.read(Mob.class.getClassLoader().getResource("isaac/sombra.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarda la referencia al jugador
     *
     * @param p
     *            jugador al que atacaran
     */
    public void setPlayer(final Player p) {
        player = p;
    }

    /**
     * Espera un momento antes de comenzar a luchar
     */
    protected void inicio() {
        try {
            // Delays the first action by 200 ms after the thread starts.
            Thread.sleep(200);
        } catch (final InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Comprueba si el enemigo sigue vivo
     *
     * @return si el enemigo sigue vivo
     */
    public boolean isAlive() {
        if (hp > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Guarda una referencia a los objetos de su entorno
     *
     * @param surroundings
     *            Lista de objetos que pueden estar cerca del Mob
     */
    public void setSurroundings(final List<Environment> surroundings) {
        this.surroundings = surroundings;
    }

    /**
     * Constructor de Mob
     */
    public Mob(final Point2D position, final Buffer buffer, final InputStream image, final int hp, final int dmg, final List<Mob> enemies,
            final List<Environment> surroundings, final Component canvas) {
        super(position, buffer, image, canvas);
        setShadow();
        this.hp = hp;
        fin = false;
        damage = dmg;
        i = 0;
        this.surroundings = surroundings;
        this.enemies = enemies;
        sound = "muerte_enemigo.wav"; //$NON-NLS-1$
        // Only meaningful when an image stream was given. With null, both stay 0 until setSprites.
        anchuraSprite = anchura;
        alturaSprite = altura;
    }

    @Override
    public void run() {
    }

    /**
     * Guarda las medidas de la imagen y cuantas animaciones hay
     *
     * @param anchura
     *            Anchura total de la imagen
     * @param altura
     *            Altura total de la imagen
     * @param animaciones
     *            Cuantas animaciones hay en la imagen
     */
    public void setSprites(final int anchura, final int altura, final int animaciones) {
        // These are the sizes of one frame. paint reads frame i from x = i*anchuraSprite, so with
        // 50-wide frames, frame 1 spans x 50 to 100.
        this.anchura = anchura;
        this.altura = altura;
        anchuraSprite = anchura;
        alturaSprite = altura;
        this.animaciones = animaciones;
    }

    /**
     * Método para representar el mob en la instancia
     */
    @Override
    public void paint(final Graphics g) {
        // The destination uses anchura/altura while the source uses the sprite sizes. After
        // muerte() swaps in the 61x38 blood frames, they are scaled to the mob's size.
        g.drawImage(image, (int) position.getX(), (int) position.getY(), (int) position.getX() + anchura,
                (int) position.getY() + altura, i * anchuraSprite, 0, i * anchuraSprite + anchuraSprite, alturaSprite, canvas);
        if (Game.debug && getCollider() != null) {
            final Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.WHITE);
            g2.draw(getCollider());
        }
    }

    /**
     * Metodo para comprobar si los enemigos estan dentro de la zona por la
     * que se pueden mover
     *
     * @return false si el mob ha colisionado con algun obstaculo
     */
    protected boolean dentro() {
        // surroundings must be set before this runs. The constructor may store null, and iterating
        // null throws NullPointerException.
        for (final Wall w : Floor.roomWalls) {
            if (colision(w)) {
                return false;
            }
        }
        for (final Environment e : surroundings) {
            if (colision(e)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Función para quitarle vida al enemigo cuando es atacado por el jugador
     *
     * @param damage
     *            daño recibido
     */
    public void impacto(final int damage) {
        // There is no lower bound, so hp may go negative. The run loops test hp <= 0.
        hp -= damage;
    }

    public void setFin(final boolean fin) {
        this.fin = fin;
    }

    public int getHp() {
        return hp;
    }

    /**
     * borra al mob de la instancia y suelta botín
     */
    protected void muerte() {
        logger.info("Died: " + this);
        // The mob is removed and then inserted again at index 1, so it stays in the buffer for its
        // death animation until the final delete.
        buffer.deleteObject(this);
        buffer.addAt(1, this);
        // Sonido de muerte
        new Sonido(sound, Sonido.EFFECT).start();
        // Half of the deaths drop a heart, and Krapus never does.
        if (new Random().nextInt(2) == 1) {
            if (!(this instanceof Krapus)) {

                // Centre of the mob with integer division. At (100, 200) with size 50x27, the
                // heart goes to (125, 213).
                final int x = (int) (position.getX() + anchura / 2);
                final int y = (int) (position.getY() + altura / 2);
                Floor.activeRoom.addItem(new Corazon(new Point2D(x, y), buffer, canvas, player));
            }
        }

        // Cambiar imagen
        try {
            try (InputStream image = Mob.class.getClassLoader().getResourceAsStream("Muertes/Sangre_61_38_5.png")) {
                this.image = ImageIO.read(image);
                // Only the sprite sizes change to the blood sheet. anchura and altura are kept and
                // still give the drawn size.
                anchuraSprite = 61;
                alturaSprite = 38;
                animaciones = 5;
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        // Blocks the calling thread for animaciones * 400 ms, which is 2 s for the 5 blood frames,
        // before the final removal.
        i = 0;
        while (i < animaciones) {
            try {
                Thread.sleep(400);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            i++;
        }

        buffer.deleteObject(this);
    }

    /**
     * Nos da un ovalo que represneta el collider del mob.
     * Hitbox más ajustada que la del rectangulo.
     */
    @Override
    public Shape getCollider() {
        // Recomputed from the current position on every call, so the collider field is ignored for
        // mobs.
        return new Ellipse2D.Double(getPosition().getX(), getPosition().getY(), anchura, altura);

    }

    protected void espera() {
        try {
            // Acquired and released at once. This waits while another holder has the semaphore,
            // without keeping it.
            ModoJuego.block.acquire();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        ModoJuego.block.release();
    }

    public void setEnemies(final List<Mob> enemies) {
        this.enemies = enemies;
    }

    static Logger logger = Logger.getLogger(Mob.class);
    protected int hp;
    protected int damage;
    protected List<Mob> enemies;
    protected int animaciones;
    protected int i;
    protected boolean fin;
    protected List<Environment> surroundings;
    protected BufferedImage shadow;
    protected String sound;
    protected int alturaSprite;
    protected int anchuraSprite;
    protected Player player;
}
