/*
 * One room of a floor: it owns lists of obstacles, mobs and consumables, and paints a minimap cell
 * plus an optional type icon at its grid position. Cell images are loaded once per State into a
 * static array, and the icon is loaded when the type is set. imgPosition must be set before either
 * paint method runs.
 */
package modelo.environment;

import controlador.Game;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import modelo.Consumible;
import modelo.Mob;

public class Room extends Environment{
    /**
     * Minimap cell corner is (10 + i*28, 20 + j*14); for example, cell (2, 3) starts at (66, 62).
     */
    private static int room_img_width  = 28;
    private static int room_img_height = 14;
    private static int top_padding = 20;
    private static int left_padding = 10;

    /**
     * Reemplazar.
     * @param r Habitación.
     */
    public void replace(Room r) {
        // This room's old lists are emptied first, then it takes r's lists by reference, so
        // afterwards both rooms share the same list objects.
        clean();
        this.environments = r.environments;
        this.mobs = r.mobs;
        setType(r.type);
    }

    /**
     * Estado de las habitaciones.
     */
    public static enum State {ACTIVE, DEBUG, EXPLORED, UNEXPLORED, INVISIBLE};
    /**
     * Tipos de habitaciones.
     */
    public static enum Type {COMMON, BOSS};
    /**
     * There is one slot fewer than there are states, so only ACTIVE, DEBUG, EXPLORED and
     * UNEXPLORED have an image, indexed by ordinal. INVISIBLE is never used as an index.
     */
    private static BufferedImage[] base_img = new BufferedImage[State.values().length-1];

    static {
        // Each image comes from static/rooms/base/<STATE>.jpg.
        for (int i = 0; i < base_img.length; i++) {
            try {
                base_img[i] = ImageIO.read(
                    Room.class.getClassLoader().getResourceAsStream(new StringBuilder("static/rooms/base/").append(State.values()[i]).append(".jpg").toString())
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /** Estado. */
    private State state;
    /** Tipo de habitación */
    private Type type;
    /** Lista de obstáculos */
    private List<Environment> environments;
    /** Lista de mobs */
    private List<Mob> mobs;
    /** Lista de consumibles*/
    private List<Consumible> items;
    /** Icono habitación*/
    private BufferedImage icon;

    private Floor.Par imgPosition;
    /**
     * Constructor de habitación.
     * @param canvas Canvas
     */
    public Room (Component canvas) {
        this(Type.COMMON, State.INVISIBLE, canvas);
    }
    /**
     * Constructor de habitación (con parámetros)
     * @param type Tipo de la habitación
     * @param state estado
     * @param environments Lista de obstaculos
     * @param mobs Lista de enemigos
     * @param canvas Canvas
     */
    public Room(Type type, State state, List<Environment> environments, List<Mob> mobs, Component canvas) {
        this(type, state, canvas);
        // Environments are copied into the room's own list, but the mobs list is kept by
        // reference. Each mob is handed the caller's list as its surroundings, not the room's
        // copy.
        this.environments.addAll(environments);
        this.mobs = mobs;
        this.mobs.forEach((Mob m) -> m.setSurroundings(environments));
    }
    /**
     * Habitación con tipo y estado
     * @param type Tipo de habitación
     * @param state Estado.
     * @param canvas Canvas.
     */
    public Room(Type type, State state, Component canvas) {
        super(canvas);

        this.state = state;
        setType(type);
        this.items         = new ArrayList<>();
        this.environments  = new ArrayList<>();
        this.mobs          = new ArrayList<>();
    }

    public Type getType() {
        return type;
    }

    public void setEnvironments(List<Environment> environments) {
        this.environments = environments;
    }

    public void setType(Type type) {
        this.type = type;
        // A COMMON type loads no icon and leaves any icon set earlier in place.
        if(!this.type.equals(Type.COMMON)) {
            try {
                icon = ImageIO.read(
                    Room.class.getClassLoader().getResource(new StringBuilder("static/rooms/icons/").append(this.type).append(".png").toString()));
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setImgPosition(Floor.Par imgPosition) {
        this.imgPosition = imgPosition;
    }

    public Floor.Par getImgPosition() {
        return this.imgPosition;
    }

    public void setState(Room.State state) {
        this.state = state;
    }

    public List<Environment> getEnvironments() {
        return environments;
    }

    public List<Mob> getMobs() {
        return this.mobs;
    }

    public void paintBase(Graphics g) {
        int x = left_padding + imgPosition.i * room_img_width;
        int y = top_padding + imgPosition.j * room_img_height;

        // Invisible rooms are drawn only in debug mode, using the DEBUG image.
        if (!state.equals(State.INVISIBLE)) {
            g.drawImage(base_img[state.ordinal()], x, y, canvas);
        } else {
            if (Game.debug)
                g.drawImage(base_img[State.DEBUG.ordinal()], x, y, canvas);
        }
    }
    /**
     * @param mobs Lista de mobs
     */
    public void setMobs(List<Mob> mobs){
        this.mobs = mobs;
    }

    /** 
     * Limpiar mobs y obstáculos
    */
    public void clean() {
        // Lists are cleared in place, so anyone holding the same list sees it emptied; items are
        // kept.
        this.mobs.clear();
        this.environments.clear();
    }

    /**
     * Icono de la habitación
     * @param g Gráfico
     */
    public void paintIcon(Graphics g) {
        // The icon is drawn 20x20, 4 px right of and 4 px above the cell corner.
        if (icon != null && (!state.equals(State.INVISIBLE) || Game.debug)) {
            int x = left_padding + imgPosition.i * room_img_width;
            int y = top_padding  + imgPosition.j * room_img_height;
            g.drawImage(icon, x+4, y-4, 20, 20, canvas);
        }
    }

    @Override
    public String toString() {
        return "Room{" +
                "type=" + type +
                ", environments=" + environments + " | size:" + environments.size() +
                ", mobs=" + mobs + " | size:" + mobs.size() +
                ", img:" + imgPosition +
                ", state:" + state +
                '}';
    }

    public List<Consumible> getItems() {
        return items;
    }

    public void addItem(Consumible item) {
        items.add(item);
    }

    public void deleteItem(Consumible item){
        // Removal goes by equals and drops only the first match.
        items.remove(item);
    }

    public void addItems(List<Consumible> items) {
        // The list is replaced by the caller's list, not appended to.
        this.items = items;
    }
}
