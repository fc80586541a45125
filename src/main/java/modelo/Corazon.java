/*
 * Heart pickup that heals the player by hp, 1 by default, when collected through coger. When curar
 * returns false the heart stays where it is; otherwise it is removed from the drawing buffer and
 * from the active room.
 */
package modelo;

import java.awt.Component;

import modelo.environment.Floor;

import util.Boton;
import util.Point2D;

import vista.Buffer;

public class Corazon extends Consumible {
        
	//Hp que inyecta
	private int hp;
	
	public Corazon(Point2D position, Buffer buffer, Component canvas, Player player) {
		super(position, buffer, canvas, player);
		this.hp = 1;
		
		this.setImage(Boton.class.getClassLoader().getResourceAsStream("consumibles/heart.png"));
	}

	@Override
	public void coger() {
		//Solo se consume si la curación se aplica
		if(player.curar(hp)) {
			buffer.deleteObject(this);
			Floor.activeRoom.deleteItem(this);
		}
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}
	
	
}
