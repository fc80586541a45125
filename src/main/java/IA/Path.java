/*
 * Picks the next step a mob should take toward the player on a 17 by 7 cell room grid. Pixel
 * positions become cells by subtracting the map offsets and dividing by the cell size. Obstacles
 * are marked -1 and unvisited cells -2. A breadth-first flood from the player's cell writes step
 * distances, and the mob then walks downhill from its own cell.
 */
package IA;

import java.awt.Rectangle;
import java.util.List;

import modelo.Player;
import modelo.environment.Environment;

import util.Point2D;

public class Path 
{
	private static int cellsX = 17, cellsY = 7;
	private static int map_y_offset = 135, map_x_offset = 48;
	private static int box_size=65;
	
	public static Point2D searchPath(Player player, Point2D posMob, List<Environment> surroundings)
	{
		Integer[][] grid = new Integer[cellsX][cellsY];
		for(int i=0; i<grid.length; i++)
			for(int j=0; j<grid[0].length; j++)
				grid[i][j] = -2;
		
		for(Environment e: surroundings)
		{
			int x = (int) e.getPosition().getX();
			int y = (int) e.getPosition().getY();
			// Example: an obstacle at pixel (178, 200) lands in cell ((178-48)/65, (200-135)/65) =
			// (2, 1).
			x=(x-map_x_offset)/box_size;
			y=(y-map_y_offset)/box_size;
			grid[x][y]=-1;
		}
		
		int posX = (int) player.getPosition().getX();
		int posY = (int) player.getPosition().getY();
		int goalX=(posX-map_x_offset)/box_size;
		int goalY=(posY-map_y_offset)/box_size;
		Point2D goal = new Point2D(goalX,goalY);
		
		// When the player's top-left corner is inside an obstacle cell, the goal moves to each
		// neighbour (right, left, below, above) whose square overlaps the player's bounding box,
		// so the flood starts from a reachable cell.
		if(grid[goalX][goalY]==-1)
		{
			Rectangle obj1 = new Rectangle(posX, posY, player.getAnchura(), player.getAltura());
			Rectangle obj2 = new Rectangle(goalX*box_size+box_size+map_x_offset,goalY*box_size+map_y_offset,box_size,box_size);
			if(goal.getX()+1<cellsX)
			{
				if(obj2.intersects(obj1))
					goal.setX(goal.getX()+1);
			}
			obj2 = new Rectangle(goalX*box_size+map_x_offset-box_size,goalY*box_size+map_y_offset,box_size,box_size);
			if(goal.getX()-1>=0)
			{
				if(obj2.intersects(obj1))
					goal.setX(goal.getX()-1);
			}
			obj2 = new Rectangle(goalX*box_size+map_x_offset,goalY*box_size+map_y_offset+box_size,box_size,box_size);
			if(goal.getY()+1<cellsY)
			{
				if(obj2.intersects(obj1))
					goal.setY(goal.getY()+1);
			}
			obj2 = new Rectangle(goalX*box_size+map_x_offset,goalY*box_size+map_y_offset-box_size,box_size,box_size);
			if(goal.getY()-1>=0)
			{
				if(obj2.intersects(obj1))
					goal.setY(goal.getY()-1);
			}
		}
		
		// Distance zero marks the goal, and every cell the flood reaches gets a larger number.
		grid[(int)goal.getX()][(int)goal.getY()] = 0;
		
		Point2D[] trayectoria = new Point2D[50];
		Point2D[] frontera = new Point2D[50];
		Point2D[] path = new Point2D[50];
		trayectoria[0] = new Point2D(goal.getX(), goal.getY());
		boolean end = false;
		
		int size=1, sizeFront=0, vecinos=4, x=0, y=0, distancia=1;
		// Each pass expands the current layer (trayectoria) into the next one (frontera). Only
		// cells still at -2 are claimed, so obstacles and earlier layers keep their values. The
		// loop ends when a pass finds nothing new.
		while(!end)
		{
			for(int i=0; i<size; i++)
			{
				Point2D padre = new Point2D(trayectoria[i].getX(), trayectoria[i].getY());
				for(int j=0; j<vecinos; j++)
				{
					if(j==0)
					{
						y=(int) padre.getY()+1;
						x=(int) padre.getX();
					}
					else if(j==1)
					{
						y=(int) padre.getY();
						x=(int) padre.getX()+1;
					}
					else if(j==2)
					{
						y=(int) padre.getY()-1;
						x=(int) padre.getX();
					}
					else
					{
						y=(int) padre.getY();
						x=(int) padre.getX()-1;
					}
					if(x>=0 && y>=0 && x<cellsX && y<cellsY)
					{
						if(grid[x][y]==-2)
						{
							grid[x][y]=distancia;
							frontera[sizeFront] = new Point2D(x,y);
							sizeFront++;
						}
					}
				}
			}
			if(sizeFront==0)
				end=true;
			else
			{
				distancia++;
				for(int k=0; k<=sizeFront; k++)
					trayectoria[k]=frontera[k];
				size=sizeFront;
				sizeFront=0;
			}
		}
		Point2D pos = new Point2D((int)((posMob.getX()-map_x_offset)/box_size),(int)((posMob.getY()-map_y_offset)/box_size));
		path[0] = new Point2D(pos.getX(), pos.getY());
		// From the mob's cell, each step takes a non-obstacle neighbour with a smaller distance.
		// When several qualify, the last in the order below, right, above, left wins. The walk
		// stops at the goal, or at a null entry when no neighbour was lower.
		for(size=0; path[size]!=null && !path[size].equals(goal); size++)		{
			Point2D padre = path[size];
			for(int j=0; j<vecinos; j++)
			{
				if(j==0)
				{
					y=(int) padre.getY()+1;
					x=(int) padre.getX();
				}
				else if(j==1)
				{
					y=(int) padre.getY();
					x=(int) padre.getX()+1;
				}
				else if(j==2)
				{
					y=(int) padre.getY()-1;
					x=(int) padre.getX();
				}
				else
				{
					y=(int) padre.getY();
					x=(int) padre.getX()-1;
				}
				if(x>=0 && y>=0 && x<cellsX && y<cellsY)
				{
					if(grid[(int) padre.getX()][(int) padre.getY()]>grid[x][y] && grid[x][y] != -1)
						path[size+1] = new Point2D(x,y);
				}
			}
		}	
		// Leaves size at the last filled entry, so size > 0 means at least one step was found.
		if(path[size]==null)
			size--;
		if(size>0)
		{
			x=(int) (path[1].getX()-pos.getX());
			y=(int) (path[1].getY()-pos.getY());
		}
		else
		{
			// With no path, the mob heads straight at the player, keeping only the sign of each
			// pixel difference.
			x=(int) (player.getPosition().getX()-posMob.getX());
			y=(int) (player.getPosition().getY()-posMob.getY());
			if(x>0) x=1;
			else if(x<0) x=-1;
			if(y>0) y=1;
			else if(y<0) y=-1;
		}
		// Example: a player down and to the right gives (1, 1), which is returned as (0.5, 0.5).
		if(x!=0 && y!=0)return new Point2D(x/2.0,y/2.0);
		else return new Point2D(x,y);
	}
}
