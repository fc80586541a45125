/*
 * Keeps the scene's drawable objects in two lists, plain objects and walls, and paints them in
 * that order so walls are drawn last. All mutators and paint share the instance lock, so changes
 * from another thread wait until a paint finishes.
 */
package vista;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import modelo.Mob;
import modelo.Objeto;
import modelo.Projectile;

public class Buffer {
	
	private List<Objeto> objects, walls;
	public Buffer() {
		super();
		objects = new ArrayList<>();
		walls = new ArrayList<>();
	}
	
	public void clean() {
	}
	
	public synchronized void deleteObject(Objeto objeto) {
		objects.remove(objeto);
	}

	public synchronized void add(Objeto objeto) {
		objects.add(objeto);
	}

	public synchronized void addWall(Objeto objeto) {
		walls.add(objeto);
	}

	public synchronized void deleteWall(Objeto objeto) {
		walls.remove(objeto);
	}

	public synchronized void addAll(Collection<? extends Objeto> c) {
		objects.addAll(c);
	}

	public synchronized void paint(Graphics g) {
		objects.forEach(e -> e.paint(g));
		walls.forEach(e -> e.paint(g));
	}

	/**
	 * Clears the given elements from both lists.
	 */
	public synchronized void removeAll(Collection<? extends Objeto> c) {
		objects.removeAll(c);
		walls.removeAll(c);
	}
	
	public synchronized void removeMobs() {
		// The index moves on only when nothing was removed, because remove shifts the next element
		// into slot i; with [Mob, Projectile, X] both are dropped and i stops at X.
		for(int i = 0; i < objects.size();) {
			if(objects.get(i) instanceof Mob || objects.get(i) instanceof Projectile) {
				objects.remove(i);
				continue;
			}
			i++;
		}
	}

	@Override
	public String toString() {
		return "Buffer{" +
				"objects=" + objects +
				'}';
	}

	/**
	 * The index must lie between zero and the object count, or ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public synchronized void addAt(int i, Objeto objeto) {
		objects.add(i, objeto);
	}
}
