/*
 * Door on one side of a room whose image and collider depend on its side, its type string and
 * whether it is open. open() and close() flip the state and rerun setImage, which reloads the
 * picture and rebuilds the collider. A door of type INVISIBLE never gets an image, is never drawn
 * and cannot be opened.
 */
package modelo.environment;

import controlador.Game;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.IOException;

import javax.imageio.ImageIO;

import util.Point2D;

import vista.Buffer;

/**
 * Creación de las puertas.
 */
public class Door extends Environment{
    /** Puerta elegida*/
    private Position doorPosition;
    /** Tipo de puerta*/
    private String door_type;
    /**
     * Type strings go straight into the resource path
     * static/door/<type>_<open|close>_<POSITION>_door.png. For example, standard, open and LEFT
     * give static/door/standard_open_LEFT_door.png.
     */
    public static final String STANDARD = "standard";
    public static final String BOSS     = "boss";
    public static final String D3       = "3D"; 
    public static final String INVISIBLE = "invisible";

    
    /** Estado de la puerta*/
    private boolean open = false;

    
    /**
     * The constant names appear uppercase in the image path, so renaming one changes which file is
     * loaded.
     */
    public enum Position {LEFT, RIGHT, TOP, BOT};

    public Position getDoorPosition() {
        return doorPosition;
    }

    /**
     * Constructor de puertas.
     * @param position Posición de la puerta.
     * @param buffer Buffer
     * @param room_position Posicion (izquierda, derecha, arriba, abajo)
     * @param type Tipo de puerta
     * @param altura Altura
     * @param anchura Anchura
     */
    public Door(Point2D position, Buffer buffer, Position room_position, String type, Component canvas, int altura, int anchura) {
        super(canvas);

        this.doorPosition = room_position;
        door_type         = type;
        this.altura       = altura;
        this.anchura      = anchura;

        // Position must be set before setImage, because the collider is built from it.
        this.position     = position;
        setImage();

    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Establecer la imagen.
     */
    private void setImage() {
        try {          
            if (!door_type.equals(INVISIBLE))
                setImage(ImageIO.read(
                    Door.class.getClassLoader().getResource(
                        new StringBuilder("static/door/").append(door_type).append("_").append(open ? "open" : "close")
                        .append("_").append(doorPosition).append("_door.png").toString())));
            } catch (IOException e) {
            e.printStackTrace();
        }
        // Flat mode uses altura as the width and anchura as the height, the same order paint uses
        // for the image.
        if (!Game.is3D())
            collider = new Rectangle((int) position.getX(), (int) position.getY(), altura, anchura);
        else 
            collider3D();
    }

    /**
     * Colisión de las puertas.
     */
    private void collider3D() {
        // In 3D, LEFT and RIGHT use fixed screen-space quadrilaterals that ignore position. TOP
        // drops 15 px from the bottom, and BOT starts 18 px lower and is 18 px shorter, keeping
        // the same bottom edge. For example, y 500 with anchura 60 gives a box from 518 to 560.
        // Any other value leaves the collider unchanged.
        switch(doorPosition){
            case LEFT:
                int [] xpoints = {160,190,95,60};
                int [] ypoints = {130,170,340,300};
                collider = new Polygon(xpoints,ypoints,4);
                break;
            case RIGHT:
                int[] xpoints1 = {1102,1127,1105,1080};
                int[] ypoints1 = {260, 327, 350, 300};
                collider = new Polygon(xpoints1, ypoints1, 4);
                break;
            case TOP:
                collider = new Rectangle((int) position.getX(), (int) position.getY(), altura, anchura - 15);

                break;
            case BOT:  
                collider = new Rectangle((int) position.getX(), (int) position.getY() + 18, altura, anchura - 18);
                break;
            default:
                break;
        }
    }

    /**
     * Método para abrir puerta
     */
    public void open() {
        // An invisible door stays closed, so isOpen() is false for it.
        open = !door_type.equals(INVISIBLE);
        setImage();
    }
   
    /**
     * Método para cerrar puerta
     */
    public void close() {
        this.open = false;
        setImage();
    }

    @Override
	public void paint(Graphics g) {
		if (!door_type.equals(INVISIBLE))
			g.drawImage(getImage(),(int) position.getX(), (int) position.getY(), altura, anchura, canvas);
		// Debug mode outlines whichever collider the current mode built.
		if (Game.debug) {
			Graphics2D g2 = (Graphics2D)g;
			g2.setColor(Color.WHITE);
			g2.draw(collider);
            
		}
       
	}

    @Override
    public String toString() {
        return "Door{" +
                "doorPosition=" + doorPosition +
                ", open=" + open +
                ", door_type='" + door_type + '\'' +
                '}';
    }
}
