/*
 * Draws a boss health bar: a frame image stretched from its 131x20 source to 300x70 at the
 * object's position, plus a fill image whose drawn width shrinks with hp over maxHp. Bosses create
 * it with their starting hp and push updates through setIndex on each loop step.
 */
package modelo.Bosses;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import modelo.Objeto;

import util.Point2D;

import vista.Buffer;

public class BarraVida extends Objeto {
	BufferedImage relleno;
	int posXinicial = 520, posYinicial = 36;
	int hp, maxHp;

	public BarraVida(Point2D position, Buffer buffer, InputStream image, Component canvas, int index) {
		super(position, buffer, image, canvas);
		hp = index;
		maxHp = index;
		try {
			relleno = ImageIO.read(BarraVida.class.getClassLoader().getResource("bosses/VidaBoss_108_8_1.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Imagen del modelo
	@SuppressWarnings("static-access")
	@Override
	public void paint(Graphics g) {
		g.drawImage(image, (int) position.getX(), (int) (position.getY()), (int) position.getX() + 300,
				(int) position.getY() + 70, 0, 0, 131, 20, canvas);

		if (maxHp > 0) {
			// Integer arithmetic, e.g. hp 5 and maxHp 10 give a fill 122 pixels wide cut from the
			// first 54 source pixels; the guard above avoids dividing by zero.
			g.drawImage(relleno, posXinicial, posYinicial, posXinicial + 245 * hp / maxHp, posYinicial + 72, 0, 0,
					108 * hp / maxHp, 20, canvas);
		}

	}

	public void setIndex(int index) {
		hp = index;
	}
}
