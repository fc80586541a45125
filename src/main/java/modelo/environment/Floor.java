/*
 * Builds and runs one dungeon level: a grid of rooms grown at random from a centre cell, the room
 * the player is in, its doors and walls, and the moves between rooms and between levels. The
 * constructor builds the static walls and calls genFloorLVL, which fills room_list and lets
 * genFloor lay out the floor grid. It then puts the active room's environments, its doors and a
 * player thread into the shared Buffer. moveTo and moveNextLVL swap what the buffer holds.
 * canMoveTo, genDoors and the move methods all read the same floor grid and pos_i/pos_j, with i as
 * the horizontal grid axis and j as the vertical one.
 */
package modelo.environment;

import com.google.gson.Gson;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigRenderOptions;

import controlador.Game;
import controlador.ModoJuego;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import modelo.Mob;
import modelo.Player;
import modelo.RoomLoader;

import org.apache.log4j.Logger;

import util.Point2D;

import vista.Buffer;

public class Floor extends Environment {
    static Logger logger = Logger.getLogger(Floor.class);
    /**
     * Cell markers in floor; any value of 0 or more is an index into room_list. UNRESOLVED is an
     * untouched cell, EMPTY a candidate cell next to one room, and IMPOSSIBLE a candidate that was
     * touched again and must stay without a room.
     */
    private static final int EMPTY = -1;
    private static final int UNRESOLVED = -2;
    private static final int IMPOSSIBLE = -3;
    /**
     * Static, so every Floor shares them; initWalls rebuilds both lists on each construction.
     */
    public static List<Wall> isaacWalls;
    public static List<Wall> roomWalls;
    // Floor properties
    private int size_i;      // Number of possible disposable rooms in the x axis
    private int size_j;      // Number of possible disposable rooms in the y axis
    private int size;        // Number of rooms per floor
    /**
     * Floor-grid cell of the room the player is in. genFloor sets it to the centre, and after that
     * only the move methods change it.
     */
    private int pos_i;
    private int pos_j;
    /**
     * Level counter starting at 0; it selects the boss layout file and the dead end used for the
     * boss, and the game ends when it reaches 4.
     */
    private int nivel;
    /**
     * Indexed by the non-negative values stored in floor; slot 0 is the starting centre room.
     */
    private Room[] room_list;
    private int[][] floor;
    /**
     * explored marks cells the player has left; unexplored marks rooms next to a visited cell that
     * have not been left yet. setUnexploredPosition checks explored before setting unexplored.
     */
    private boolean[][] explored;
    private boolean[][] unexplored;
    /**
     * Next room index genFloor hands out. It must be 1 before each regeneration, which moveNextLVL
     * ensures, because genFloor loops until it equals size.
     */
    private int next_room = 1;
    public static Room activeRoom;

    /**
     * The mobs list is given both to the player and to each started mob as their enemies. The
     * doors list is refilled in place on each room change, so the list passed to Player stays the
     * same object.
     */
    private List<Environment> environments;
    private List<Mob> mobs;
    private List<Door> doors;
    private Game game;
    private Player player;
    /**
     * Created by genDoors in 3D mode when the room has no bottom exit; on each room or level
     * change it is deleted from the buffer before genDoors runs again.
     */
    private Wall door_BOT;
    /**
     * In 3D mode each wall is a four-point polygon; arrays made with new int[4] keep 0 in the
     * slots that are not assigned. In 2D mode walls are placed at a point with a Wall.Type.
     */
    private static void initWalls(Component canvas) {
        isaacWalls = new ArrayList<>();
        roomWalls = new ArrayList<>();
        if (Game.is3D()) {
            int[] xpoints = new int[4];
            int[] ypoints = {430, 510, 340, 300};
            xpoints[2] = 95;
            xpoints[3] = 60;
            Wall w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            isaacWalls.add(w);

            xpoints = new int[]{160, 190, 125, 90};
            ypoints = new int[]{130, 170, 295, 255};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            isaacWalls.add(w);

            xpoints = new int[]{160, 190, 570, 570};
            ypoints = new int[]{130, 170, 170, 130};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            isaacWalls.add(w);

            xpoints = new int[]{1020, 1020, 640, 640};
            ypoints = new int[]{130, 170, 170, 130};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            isaacWalls.add(w);

            xpoints = new int[]{1200, 1200, 1105, 1127};
            ypoints = new int[]{440, 520, 350, 327};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            isaacWalls.add(w);

            xpoints = new int[]{1020, 1020, 1080, 1102};
            ypoints = new int[]{130, 180, 300, 260};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            isaacWalls.add(w);

            xpoints = new int[4];
            ypoints = new int[]{520, 570, 570, 520};
            xpoints[2] = 540;
            xpoints[3] = 540;
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, true);
            isaacWalls.add(w);

            xpoints = new int[]{650, 1200, 1200, 650};
            ypoints = new int[]{520, 520, 570, 570};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, true);
            isaacWalls.add(w);

            xpoints = new int[]{160, 190, 1020, 1020};
            ypoints = new int[]{130, 170, 170, 130};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            roomWalls.add(w);
            xpoints = new int[]{1020, 1020, 1200, 1200};
            ypoints = new int[]{130, 180, 520, 440};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            roomWalls.add(w);
            xpoints = new int[4];
            xpoints[2] = 1200;
            xpoints[3] = 1200;
            ypoints = new int[]{520, 570, 570, 520};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            roomWalls.add(w);
            xpoints = new int[4];
            xpoints[2] = 190;
            xpoints[3] = 160;
            ypoints = new int[]{430, 510, 170, 130};
            w = new Wall(xpoints, ypoints, xpoints.length, canvas, false);
            roomWalls.add(w);
        } else {
            isaacWalls.add(new Wall(new Point2D(50 , 120), Wall.Type.HORIZONTAL, canvas));
            isaacWalls.add(new Wall(new Point2D(650 , 120), Wall.Type.HORIZONTAL, canvas));
            isaacWalls.add(new Wall(new Point2D(50, 590), Wall.Type.HORIZONTAL, canvas));
            isaacWalls.add(new Wall(new Point2D(650, 590), Wall.Type.HORIZONTAL, canvas));

            isaacWalls.add(new Wall(new Point2D(28, 112), Wall.Type.VERTICAL, canvas));
            isaacWalls.add(new Wall(new Point2D(28, 413), Wall.Type.VERTICAL, canvas));
            isaacWalls.add(new Wall(new Point2D(1153, 112), Wall.Type.VERTICAL, canvas));
            isaacWalls.add(new Wall(new Point2D(1153, 413), Wall.Type.VERTICAL, canvas));

            roomWalls.add(new Wall(new Point2D(1153, 112), Wall.Type.FULL_VERTICAL, canvas));
            roomWalls.add(new Wall(new Point2D(28, 112), Wall.Type.FULL_VERTICAL, canvas));

            roomWalls.add(new Wall(new Point2D(50, 115), Wall.Type.FULL_HORIZONTAL, canvas));
            roomWalls.add(new Wall(new Point2D(50, 590), Wall.Type.FULL_HORIZONTAL, canvas));
        }
    }

    public Floor(int size, String colorBody, String colorHead, String hombre, Component canvas, Buffer buffer, Game game) {
        // Default floor grid is 11 cells along i and 5 along j.
        this(11, 5, size, colorBody, colorHead, hombre, canvas, buffer, game);
    }

    public Floor(int size_i, int size_j, int size_rooms, String colorBody, String colorHead, String hombre, Component canvas, Buffer buffer, Game game) {
        super(canvas);
        initWalls(canvas);
        // Two passes hand the walls for which isPaint is true to the buffer before the rest;
        // roomWalls go through buffer.add instead of addWall.
        isaacWalls.forEach(e -> {
            if(e.isPaint())
                buffer.addWall(e);
        });
        isaacWalls.forEach(e -> {
            if(!e.isPaint())
                buffer.addWall(e);
        });
        roomWalls.forEach(wall -> buffer.add(wall));
        this.game = game;
        this.buffer = buffer;
        this.nivel = 0;
        logger.info("Generating a new Floor sized <" + size_i + "," + size_j + ">");
        // Capacity check: the larger side times half the smaller side, rounded. For the 11 by 5
        // default this gives 11 * round(2.5) = 11 * 3 = 33, so up to 33 rooms are accepted; a
        // negative count is also rejected.
        if (Math.max(size_i, size_j)*Math.round(Math.min(size_i,size_j)/2.0) < size_rooms || size_rooms < 0) {
            throw new IllegalArgumentException("too many rooms or invalid size");
        }
            this.size_i = size_i;
            this.size_j = size_j;
            this.size   = size_rooms;
            // Also sets pos_i/pos_j to the centre cell, so activeRoom below is the centre room,
            // slot 0.
            genFloorLVL(size_rooms);
            activeRoom = room_list[floor[pos_i][pos_j]];
            environments = activeRoom.getEnvironments();
            mobs = new ArrayList<>();
            buffer.addAll(environments);
            // genDoors reads activeRoom and pos_i/pos_j, so it has to run after both are set.
            doors = genDoors();
            buffer.addAll(doors);
            player = new Player(new Point2D(70.0, 345.0), buffer, canvas, doors, this, hombre, colorHead, colorBody, game);
            player.setSurroundings(activeRoom.getEnvironments());
            player.setEnemies(mobs);
            // Overrides the starting point given to Player. Tile (3, 8) maps to x = 8*65 + 48 + 12
            // = 580 and y = 3*65 + 135 = 330.
            setPlayerPosition(3, 8);
            // The thread starts only after surroundings, enemies and position are set.
            Thread t_player = new Thread(player);
            logger.info("Game starting @ floor: " + getPlayerPosition());
            t_player.start();
    }

    /**
     * Counts the orthogonal neighbours that hold a room. Each edge test comes before its array
     * read, so && stops before an out-of-range index; a corner cell therefore scores at most 2.
     */
    public int getConnectivityNumber(int i, int j) {
        int r = 0;
        r += (i != 0 && floor[i - 1][j] >= 0) ? 1 : 0;
        r += (j != 0 && floor[i][j - 1] >= 0) ? 1 : 0;
        r += (i != size_i - 1 && floor[i + 1][j] >= 0) ? 1 : 0;
        r += (j != size_j - 1 && floor[i][j + 1] >= 0) ? 1 : 0;
        return r;
    }

    /**
     * Converts a room-interior tile to pixels, with i as the row and j as the column, unrelated to
     * the floor grid. Indices are clamped to rows 0–7 and columns 0–17, each tile is 65 px, and
     * the map starts 48 px right and 135 px down. Example: i = 9, j = -2 clamps to (7, 0), giving
     * x = 48 + x offset and y = 7*65 + 135 = 590 + y offset.
     */
    public static Point2D getMatrixPosition(int i, int j, int sprite_x_offset, int sprite_y_offset) {
        if (i < 0) {
            i = 0;
        }
        if (i > 7) {
            i = 7;
        }
        if (j < 0) {
            j = 0;
        }
        if (j > 17) {
            j = 17;
        }
        int square_size = 65; //  65px each map's square
        int map_y_offset = 135;
        int map_x_offset = 48;
        return new Point2D(j * square_size + map_x_offset + sprite_x_offset, i * square_size + map_y_offset + sprite_y_offset);
       
    }

    public void setPlayerPosition(int i, int j) {
        // Always adds a 12 px x offset and no y offset.
        player.setPosition(getMatrixPosition(i, j, 12, 0));
       
    }

    /**
     * Places the player on the side of the new room opposite the door used; for example, leaving
     * LEFT lands them at column 15 or 16 on the right. The move call then shifts pos_i/pos_j, and
     * its return value is not used. The 2D landing tiles sit one tile nearer the edge than the 3D
     * ones.
     */
    public void moveTo(Door.Position dir) {
        logger.info("Player moving to: " + dir);
        if (Game.is3D()) {
            switch (dir) {
                case LEFT:
                    setPlayerPosition(3, 15);
                    moveLeft();
                    break;
                case RIGHT:
                    setPlayerPosition(3, 1);
                    moveRight();
                    break;
                case TOP:
                    setPlayerPosition(5, 8);
                    moveUp();
                    break;
                case BOT:
                    setPlayerPosition(1, 8);
                    moveDown();
                    break;
                default:
                    break;
            }
        } else {
            switch (dir) {
                case LEFT:
                    setPlayerPosition(3, 16);
                    moveLeft();
                    break;
                case RIGHT:
                    setPlayerPosition(3, 0);
                    moveRight();
                    break;
                case TOP:
                    setPlayerPosition(6, 8);
                    moveUp();
                    break;
                case BOT:
                    setPlayerPosition(0, 8);
                    moveDown();
                    break;
                default:
                    break;
            }
        }

        // Uses the old activeRoom, so its items are removed before activeRoom is reassigned.
        buffer.removeAll(activeRoom.getItems());
        activeRoom = room_list[floor[pos_i][pos_j]];
        activeRoom.setState(Room.State.ACTIVE);
        logger.info("New Room data: " + activeRoom);

        // Takes the old room's contents out of the buffer: the player, environments, mobs, doors
        // and the 3D bottom wall.
        buffer.deleteObject(player);
        buffer.removeAll(environments);
        buffer.removeMobs();
        buffer.removeAll(doors);
        buffer.deleteWall(door_BOT);
        doors.clear();
        doors.addAll(genDoors());
        environments = activeRoom.getEnvironments();

        buffer.addAll(environments);
        buffer.addAll(doors);
        activeRoom.getItems().forEach(item -> buffer.add(item));
        // Only living mobs are wired to the player, to the shared enemies list and to the new
        // environments, each on a new thread. Mobs killed earlier stay out when a room is entered
        // again.
        for (Mob mob : activeRoom.getMobs()) {
            if(mob.isAlive()){
                logger.info("Adding mob: " + mob);
                mob.setPlayer(player);
                mob.setEnemies(mobs);
                mob.setSurroundings(environments);
                new Thread(mob).start();
                mobs.add(mob);
            }
        }
        buffer.addAll(mobs);
        player.setSurroundings(environments);
        buffer.add(player);
        // Flags the new room's neighbours as unexplored on the map.
        setUnexploredRooms();
        logger.info("Player's new position: " + getPlayerPosition());
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Always builds four doors, in the order LEFT, RIGHT, TOP, BOT. A side with no neighbouring
     * room still gets a door, but in the INVISIBLE style. The method reads pos_i, pos_j and
     * activeRoom, so those must already be current.
     */
    public List<Door> genDoors() {
        List<Door> doors = new ArrayList<>();
        if (Game.is3D()) {
            if (canMoveTo(Door.Position.LEFT)) {
                doors.add(new Door(new Point2D(0, 247), buffer, Door.Position.LEFT, Door.D3, canvas, 132, 105));
            } else {
                doors.add(new Door(new Point2D(0, 247), buffer, Door.Position.LEFT, Door.INVISIBLE, canvas, 132, 105));
            }
            if (canMoveTo(Door.Position.RIGHT)) {
                doors.add(new Door(new Point2D(1065, 250), buffer, Door.Position.RIGHT, Door.D3, canvas, 135, 105));
            } else {
                doors.add(new Door(new Point2D(1065, 250), buffer, Door.Position.RIGHT, Door.INVISIBLE, canvas, 135, 105));
            }
            if (canMoveTo(Door.Position.TOP)) {
                doors.add(new Door(new Point2D(570, 100), buffer, Door.Position.TOP, Door.D3, canvas, 70, 85));
            } else {
                doors.add(new Door(new Point2D(570, 100), buffer, Door.Position.TOP, Door.INVISIBLE, canvas, 70, 85));
            }
            if (canMoveTo(Door.Position.BOT)) {
                doors.add(new Door(new Point2D(550, 502), buffer, Door.Position.BOT, Door.D3, canvas, 100, 130));
            } else {
                doors.add(new Door(new Point2D(550, 502), buffer, Door.Position.BOT, Door.INVISIBLE, canvas, 100, 130));
                // In 3D mode a missing bottom exit also adds a wall, kept in door_BOT so the next
                // room change can delete it.
                int[] xpoints = new int[4];
                int[] ypoints = {520, 570, 570, 520};
                xpoints[2] = 1200;
                xpoints[3] = 1200;
                door_BOT = new Wall(xpoints, ypoints, xpoints.length, canvas, true);
                buffer.addWall(door_BOT);

            }
        } else {
            // canMoveTo is tested first, so the neighbour's index is read only when that cell
            // holds a room. A door is drawn in boss style when either this room or its neighbour
            // is the boss room. On the left side only, a standard door also needs the active room
            // to be COMMON.
            if (canMoveTo(Door.Position.LEFT) && ((activeRoom.getType() == Room.Type.BOSS) || room_list[floor[pos_i - 1][pos_j]].getType() == Room.Type.BOSS)) {
                doors.add(new Door(new Point2D(0, 312), buffer, Door.Position.LEFT, Door.BOSS, canvas, 48, 100));
            } else if (canMoveTo(Door.Position.LEFT) && activeRoom.getType() == Room.Type.COMMON) {
                doors.add(new Door(new Point2D(0, 312), buffer, Door.Position.LEFT, Door.STANDARD, canvas, 48, 100));
            } else {
                doors.add(new Door(new Point2D(0, 312), buffer, Door.Position.LEFT, Door.INVISIBLE, canvas, 48, 100));
            }
            if (canMoveTo(Door.Position.RIGHT) && ((activeRoom.getType() == Room.Type.BOSS) || room_list[floor[pos_i + 1][pos_j]].getType() == Room.Type.BOSS)) {
                doors.add(new Door(new Point2D(1153, 312), buffer, Door.Position.RIGHT, Door.BOSS, canvas, 48, 100));
            } else if (canMoveTo(Door.Position.RIGHT)) {
                doors.add(new Door(new Point2D(1153, 312), buffer, Door.Position.RIGHT, Door.STANDARD, canvas, 48, 100));
            } else {
                doors.add(new Door(new Point2D(1153, 312), buffer, Door.Position.RIGHT, Door.INVISIBLE, canvas, 48, 100));

            }
            if (canMoveTo(Door.Position.TOP) && ((activeRoom.getType() == Room.Type.BOSS) || room_list[floor[pos_i][pos_j - 1]].getType() == Room.Type.BOSS)) {
                doors.add(new Door(new Point2D(550, 90), buffer, Door.Position.TOP, Door.BOSS, canvas, 100, 50));
            } else if (canMoveTo(Door.Position.TOP)) {
                doors.add(new Door(new Point2D(550, 100), buffer, Door.Position.TOP, Door.STANDARD, canvas, 100, 40));
            } else {
                doors.add(new Door(new Point2D(550, 100), buffer, Door.Position.TOP, Door.INVISIBLE, canvas, 100, 40));
            }
            if (canMoveTo(Door.Position.BOT) && ((activeRoom.getType() == Room.Type.BOSS) || room_list[floor[pos_i][pos_j + 1]].getType() == Room.Type.BOSS)) {
                doors.add(new Door(new Point2D(550, 590), buffer, Door.Position.BOT, Door.BOSS, canvas, 100, 48));
            } else if (canMoveTo(Door.Position.BOT)) {
                doors.add(new Door(new Point2D(550, 590), buffer, Door.Position.BOT, Door.STANDARD, canvas, 100, 48));
            } else {
                doors.add(new Door(new Point2D(550, 590), buffer, Door.Position.BOT, Door.INVISIBLE, canvas, 100, 48));
            }
        }   
       
        return doors;
    }

    /**
     * Regenerates the whole level: new grid arrays, size rooms loaded, the layout built and a boss
     * room chosen.
     */
    private void genFloorLVL(int size) {
        logger.info("Gen floor rooms: " + size);
        room_list = new Room[size];
        this.size = size;
        floor = new int[size_i][size_j];
        explored = new boolean[size_i][size_j];
        unexplored = new boolean[size_i][size_j];
        // Every cell starts UNRESOLVED so genFloor can tell untouched cells from candidates.
        for (int i = 0; i < size_i; i++) {
            for (int j = 0; j < size_j; j++) {
                floor[i][j] = UNRESOLVED;
            }
        }
        Gson gson = new Gson();
        int total_rooms = 20;
        Random rng = new Random();
        for (int i = 0; i < size; i++) {
            if (floor[size_i/2][size_j/2] != i) {
                // Common layouts come from static/rooms/common/room0.conf to room19.conf, picked
                // at random with repeats allowed. Each config is rendered to concise JSON and
                // parsed by Gson into a RoomLoader.
                Config config = ConfigFactory.load("static/rooms/common/room" + rng.nextInt(total_rooms) + ".conf");
                RoomLoader loader = gson.fromJson(config.root().render(ConfigRenderOptions.concise()), RoomLoader.class);
                room_list[i] = loader.getRoom(canvas, buffer);
            }else {
                room_list[i] = new Room(canvas);
            }
        }
        // genFloor puts a plain new Room in slot 0, so the starting room never uses a loaded
        // layout.
        genFloor();
        position = new Point2D(5.0,5.0);
        // Slot 0 receives its map position, the centre, and the ACTIVE state here, after genFloor
        // has created it.
        room_list[0].setImgPosition(getPlayerPosition());
        room_list[0].setState(Room.State.ACTIVE);
        // Dead ends are cells other than the start (index above 0) with exactly one neighbouring
        // room.
        List<Integer> boss_indices = new ArrayList<Integer>();
        for (int i = 0; i < size_i; i++) {
            for (int j = 0; j < size_j; j++) {
                if ((floor[i][j] > 0) && (getConnectivityNumber(i, j) == 1)) {
                    boss_indices.add(floor[i][j]);
                }
            }
        }
        if (boss_indices.size() > 0) {
            // The boss layout file follows the level, from room0 at level 0 to room3 at level 3.
            Config config = ConfigFactory.load("static/rooms/boss/room"+nivel+".conf");
            RoomLoader loader = gson.fromJson(config.root().render(ConfigRenderOptions.concise()), RoomLoader.class);
            Room r = loader.getRoom(canvas, buffer);
            // The boss room is picked by level: level 0 takes the first dead end and level 3 the
            // fourth, wrapping round when the layout has fewer dead ends. Only mobs and
            // environments are copied, so the room keeps its map position and state.
            int pick = nivel % boss_indices.size();
            room_list[boss_indices.get(pick)].setMobs(r.getMobs());
            room_list[boss_indices.get(pick)].setEnvironments(r.getEnvironments());
            room_list[boss_indices.get(pick)].setType(Room.Type.BOSS);
            boss_indices.remove(pick);
        } else {
            logger.error("Cannot find a fittable room to be the boss room");
        }
        // Flags the start room's neighbours as unexplored so they appear on the map.
        setUnexploredRooms();
    }

    /**
     * Grows a random tree of rooms from the centre. Each step picks a random EMPTY cell, gives it
     * the next index and updates its four neighbours. Because a cell touched a second time turns
     * IMPOSSIBLE, each new room touches exactly one placed room and the layout has no loops.
     * Example: room 1 at (ci, cj+1) makes (ci-1, cj+1) EMPTY; if room 2 then lands at (ci-1, cj),
     * that cell turns IMPOSSIBLE. The centre's four neighbour writes need both grid sides to be at
     * least 3.
     */
    private void genFloor() {
        int center_i = size_i / 2;
        int center_j = size_j / 2;
        pos_i = center_i;
        pos_j = center_j;
        // The centre cell is room 0 and the player's starting cell.
        floor[center_i][center_j] = 0;
        getRoom(center_i, center_j).setImgPosition(new Par(center_i, center_j));
        room_list[0] = new Room(canvas);
        Random rng = new Random();
        floor[center_i    ][center_j + 1] = EMPTY;
        floor[center_i    ][center_j - 1] = EMPTY;
        floor[center_i + 1][center_j    ] = EMPTY;
        floor[center_i - 1][center_j    ] = EMPTY;
        ArrayList<Par> empty_rooms = new ArrayList<>(this.size_i * this.size_j);
        empty_rooms.add(new Par(center_i,     center_j + 1));
        empty_rooms.add(new Par(center_i,     center_j - 1));
        empty_rooms.add(new Par(center_i + 1, center_j    ));
        empty_rooms.add(new Par(center_i - 1, center_j    ));
        while (next_room != this.size) {
            Par next = empty_rooms.get(rng.nextInt(empty_rooms.size()));
            floor[next.i][next.j] = next_room;
            room_list[floor[next.i][next.j]].setImgPosition(new Par(next.i, next.j));
            updateCandidate(next.i + 1, next.j, empty_rooms);
            updateCandidate(next.i - 1, next.j, empty_rooms);
            updateCandidate(next.i, next.j + 1, empty_rooms);
            updateCandidate(next.i, next.j - 1, empty_rooms);
            // List.remove finds the cell through Par.equals.
            empty_rooms.remove(next);
            next_room++;
        }
    }

    // A candidate cell touched a second time becomes impossible; an untouched one becomes a candidate
    private void updateCandidate(int i, int j, List<Par> empty_rooms) {
        // Neighbours outside the grid are ignored, and cells that already hold a room or are
        // IMPOSSIBLE are left unchanged.
        if (i < this.size_i && i >= 0 && j < this.size_j && j >= 0) {
            if (floor[i][j] == EMPTY) {
                floor[i][j] = IMPOSSIBLE;
                empty_rooms.remove(new Par(i, j));
            } else if (floor[i][j] == UNRESOLVED) {
                floor[i][j] = EMPTY;
                empty_rooms.add(new Par(i, j));
            }
        }
    }

    public Par getPlayerPosition() {
        // Returns a new Par on each call, so changing the result never moves the player.
        return new Par(pos_i, pos_j);
    }

    public void setUnexploredRooms() {
        setUnexploredPosition(pos_i    , pos_j + 1);
        setUnexploredPosition(pos_i    , pos_j - 1);
        setUnexploredPosition(pos_i + 1, pos_j    );
        setUnexploredPosition(pos_i - 1, pos_j    );
    }

    public void setUnexploredPosition(int i, int j) {
        // Marks a cell only when it is inside the grid, holds a room and has not been left by the
        // player; any other cell is ignored.
        if (i >= 0 && i < size_i && j >= 0 && j < size_j && this.floor[i][j] >= 0 && !explored[i][j]) {
            unexplored[i][j] = true;
            getRoom(i, j).setState(Room.State.UNEXPLORED);
        }
    }

    private Room getRoom(int i, int j) {
        return this.room_list[this.floor[i][j]];
    }

    public boolean canMoveTo(Door.Position direction) {
        // LEFT/RIGHT step along i and TOP/BOT along j. The result is true only when the
        // neighbouring cell is inside the grid and holds a room.
        switch (direction) {
            case LEFT:
                if (pos_i - 1 >= 0 && floor[pos_i - 1][pos_j] >= 0) {
                    return true;
                }
                return false;
            case RIGHT:
                if (pos_i + 1 < size_i && floor[pos_i + 1][pos_j] >= 0) {
                    return true;
                }
                return false;
            case TOP:
                if (pos_j - 1 >= 0 && floor[pos_i][pos_j - 1] >= 0) {
                    return true;
                }
                return false;
            case BOT:
                if (pos_j + 1 < size_j && floor[pos_i][pos_j + 1] >= 0) {
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Steps one cell toward lower i. Before stepping it marks the current room explored and its
     * neighbours unexplored. It returns the new position, or null with nothing changed when no
     * room is there. moveDown, moveRight and moveUp do the same for j+1, i+1 and j-1.
     */
    public Par moveLeft() {
        if (pos_i - 1 >= 0 && floor[pos_i - 1][pos_j] >= 0) {
            Par player = getPlayerPosition();
            explored[player.i][player.j] = true;
            unexplored[player.i][player.j] = false;
            getRoom(player.i, player.j).setState(Room.State.EXPLORED);
            setUnexploredPosition(player.i    , player.j + 1);
            setUnexploredPosition(player.i    , player.j - 1);
            setUnexploredPosition(player.i + 1, player.j    );
            setUnexploredPosition(player.i - 1, player.j    );
            pos_i--;
            return new Par(pos_i, pos_j);
        }
        return null;
    }

    public Par moveDown() {
        if (pos_j + 1 < size_j && floor[pos_i][pos_j + 1] >= 0) {
            Par player = getPlayerPosition();
            explored[player.i][player.j] = true;
            unexplored[player.i][player.j] = false;
            getRoom(player.i, player.j).setState(Room.State.EXPLORED);
            setUnexploredPosition(player.i    , player.j + 1);
            setUnexploredPosition(player.i    , player.j - 1);
            setUnexploredPosition(player.i + 1, player.j    );
            setUnexploredPosition(player.i - 1, player.j    );
            pos_j++;
            return new Par(pos_i, pos_j);
        }
        return null;
    }

    public Par moveRight() {
        if (pos_i + 1 < size_i && floor[pos_i + 1][pos_j] >= 0) {
            Par player = getPlayerPosition();
            explored[player.i][player.j] = true;
            unexplored[player.i][player.j] = false;
            getRoom(player.i, player.j).setState(Room.State.EXPLORED);
            setUnexploredPosition(player.i    , player.j + 1);
            setUnexploredPosition(player.i    , player.j - 1);
            setUnexploredPosition(player.i + 1, player.j    );
            setUnexploredPosition(player.i - 1, player.j    );
            pos_i++;
            return new Par(pos_i, pos_j);
        }
        return null;
    }

    public Par moveUp() {
        logger.info("Moving to the room above");
        if (pos_j - 1 >= 0 && floor[pos_i][pos_j - 1] >= 0) {
            Par player = getPlayerPosition();
            explored[player.i][player.j] = true;
            unexplored[player.i][player.j] = false;
            getRoom(player.i, player.j).setState(Room.State.EXPLORED);
            setUnexploredPosition(player.i    , player.j + 1);
            setUnexploredPosition(player.i    , player.j - 1);
            setUnexploredPosition(player.i + 1, player.j    );
            setUnexploredPosition(player.i - 1, player.j    );
            pos_j--;
            return new Par(pos_i, pos_j);
        }
        return null;
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        for (Room room : room_list) {
            if (room != null)
                if (room.getImgPosition() != null) {
                    room.paintBase(g);
            }
        }
        for (Room room : room_list) {
            if (room != null)
                if (room.getImgPosition() != null) {
                    room.paintIcon(g);
            }
        }

        if (Game.debug) {
            for (int k = 0; k < size_i; k++) {
                for (int j = 0; j < size_j; j++) {
                    int room_img_width = 28;
                    int room_img_height = 14;
                    int top_padding = 20;
                    int left_padding = 10;
                    // Debug grid has one column per i and one row per j, each cell 28 by 14 px.
                    // Example: cell (2, 1) prints at x = 10 + 2*28 = 66 and y = 20 + 14 + 11 = 45.
                    int x = left_padding + k * room_img_width;
                    int y = top_padding + j * room_img_height;

                    if (Game.debug) {
                        g2.setColor(Color.GREEN);
                        // Non-negative values get one more leading space than negative ones, so
                        // the digits line up despite the minus sign.
                        g2.drawString(((floor[k][j] >= 0) ? "   " : "  ") + floor[k][j], x, y + 11);
                    }

                }
            }
        }
        environments.forEach(e -> e.paint(g));
    }

    /**
     * Levels 0 to 3 are played, and the call that would reach level 4 ends the game instead. Each
     * new level below that adds two rooms. In 2D mode the background becomes static/fondoN.png
     * with N = nivel + 1, for example fondo2 at level 1.
     */
    public void moveNextLVL() {
        this.nivel++;
        if (nivel < 4) {
            if (!Game.is3D())
                ModoJuego.back.setImage(Floor.class.getClassLoader().getResourceAsStream("static/fondo" + (nivel + 1) + ".png"));
            moveNextLVL(2);
        } else {
            ModoJuego.end = true;
            game.pararTimer();
            game.cleanThreads(true);
        }
    }

    public void moveNextLVL(int newRooms) {
        // Reset so genFloor hands out indices from 1 again; without it the loop would start at the
        // old room count.
        this.next_room = 1;
        this.size += newRooms;
        // genFloor also moves pos_i/pos_j back to the centre of the new grid.
        genFloorLVL(size);
        // activeRoom still refers to the previous level's room here, so its items are removed
        // before it is reassigned.
        buffer.removeAll(activeRoom.getItems());
        activeRoom = room_list[floor[pos_i][pos_j]];
        buffer.removeAll(doors);
        buffer.removeAll(environments);
        buffer.deleteWall(door_BOT);
        buffer.removeMobs();
        environments.clear();
        doors.clear();
        doors.addAll(genDoors());
        environments = activeRoom.getEnvironments();
        buffer.addAll(environments);
        buffer.add(player);
        buffer.addAll(doors);
        player.setSurroundings(activeRoom.getEnvironments());
        setPlayerPosition(3, 8);
    }

    /**
     * Only equals is overridden, not hashCode. The List.remove calls in genFloor and
     * updateCandidate rely on equals alone.
     */
    public static class Par {

        /**
         * Floor-grid cell: i is the horizontal axis and j the vertical one.
         */
        int i;
        int j;

        public Par(int i, int j) {
            this.i = i;
            this.j = j;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) 
                return true;
            if (o == null || getClass() != o.getClass()) 
                return false;
                Par par = (Par) o;
            if (i == par.i && 
                j == par.j) 
                return true;
            return false;
            }


        @Override
        public String toString() {
            return "Par{" + "i=" + i + ", j=" + j + '}';
        }
    }
}
