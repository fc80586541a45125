/*
 * Turns a room description (a room type, rock tiles and typed mob spawns) into live objects. Tiles
 * become positions through Floor.getMatrixPosition, rocks and mobs are filtered by insideRoom in
 * 3D mode, and both lists are handed to a new Room that starts INVISIBLE. Nothing in this class
 * assigns type, mobs or rocks, so they must be non-null before getRoom runs, because both builders
 * iterate them directly.
 */
package modelo;

import controlador.Game;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import modelo.Bosses.Krapus;
import modelo.Bosses.Monstro;
import modelo.Bosses.Satan;
import modelo.Bosses.Wretched;
import modelo.environment.Environment;
import modelo.environment.Floor;
import modelo.environment.Room;

import util.Point2D;

import vista.Buffer;

public class RoomLoader {

    private enum Type {
        FLY,
        LEECH,
        MULLIGOON,
        GLOBLIN,
        BAT,
        SPIDER,
        KRAPUS,
        MONSTRO,
        SATAN,
        WRETCHED
    }

    private static class Tile {
        private int i;
        private int j;

        /**
         * Offsets go straight to Floor.getMatrixPosition; every caller here passes 0, 0.
         */
        public Point2D toPoint2D(int sprite_x_offset, int sprite_y_offset) {
            return Floor.getMatrixPosition(this.i, this.j, sprite_x_offset, sprite_y_offset);
        }

        @Override
        public String toString() {
            return "Tile{" +
                    "i=" + i +
                    ", j=" + j +
                    '}';
        }
    }

    private static class MobSpawn {
        private Tile position;
        private Type mobType;
    }

    private Room.Type type;
    private List<MobSpawn> mobs;
    private List<Tile> rocks;

    public List<Environment> getSurroundings(Buffer buffer, Component canvas) {
        List<Environment> r_surroundings = new ArrayList<>();
        this.rocks.forEach((rock) -> {
            Environment r = new Rock(rock.toPoint2D(0, 0), buffer, canvas);
            if (Game.is3D()) {
                if (insideRoom(r)) {
                    r_surroundings.add(r);
                }
            } else {
                r_surroundings.add(r);
            }
        });
        return r_surroundings;
    }

    private boolean insideRoom(Objeto r) {
        final int square_size = 65;
        final int map_y_offset = 135;
        final int map_x_offset = 48;
        int x = ((int) r.getPosition().getX());
        int y = ((int) r.getPosition().getY());
        // Maps a pixel position back to a grid cell, e.g. (243, 265) gives x 3 and y 2, which
        // passes every test. Rejected cells are row 0, columns 0 and 16 above row 5, columns 1 and
        // 15 above row 4, and column 8 at rows 1 and 5. Division truncates toward zero, so points
        // up to 64 px left of or above the offsets also land in cell 0.
        x = (x - map_x_offset) / square_size;
        y = (y - map_y_offset) / square_size;

        return y != 0 && (x != 0 || y >= 5) && (x != 1 || y >= 4) && (x != 16 || y >= 5) && (x != 15 || y >= 4) && (x != 8 || (y != 1 && y != 5));
    }

    public List<Mob> getMobs(Buffer buffer, Component canvas) {
        List<Mob> r_mobs = new ArrayList<>();
        this.mobs.forEach((mob) -> {
            Mob created = null;
            // Each enum value maps to that mob's three-argument constructor at the tile position;
            // for Krapus this is the parent form that spawns children.
            switch (mob.mobType) {
                case FLY:
                    created = new Fly(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case LEECH:
                    created = new Leech(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case MULLIGOON:
                    created = new Mulligoon(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case GLOBLIN:
                    created = new Globlin(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case BAT:
                    created = new Bat(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case SPIDER:
                    created = new Spider(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case KRAPUS:
                    created = new Krapus(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case MONSTRO:
                    created = new Monstro(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case SATAN:
                    created = new Satan(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
                case WRETCHED:
                    created = new Wretched(mob.position.toPoint2D(0, 0), buffer, canvas);
                    break;
            }

            // Same 3D-only filter as for rocks. Every enum value has a case, so created is set for
            // any non-null mobType.
            if (Game.is3D()) {
                if (insideRoom(created)) {
                    r_mobs.add(created);
                }
            } else {
                r_mobs.add(created);
            }
        });
        return r_mobs;
    }

    public Room getRoom(Component canvas, Buffer buffer) {
        // Surroundings are built before mobs, and both lists are created fresh on each call, so
        // calling getRoom twice yields two separate sets of objects.
        return new Room(this.type, Room.State.INVISIBLE, this.getSurroundings(buffer, canvas), this.getMobs(buffer, canvas),
                canvas);
    }
}
