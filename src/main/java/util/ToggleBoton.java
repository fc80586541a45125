/*
 * Builds a toggle button whose icon is the named file under botones on the classpath, with white
 * text.
 */
package util;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ToggleBoton {

	public static JToggleButton draw(String texto, ClassLoader cl, String icono) {
		Image img = null;
		try (InputStream input = Boton.class.getClassLoader().getResourceAsStream("botones/" + icono)){
			img = ImageIO.read(input);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The image is null after an IOException or when no reader fits, and the button then has
		// text only.
		JToggleButton btn = new JToggleButton(texto, img == null ? null : new ImageIcon(img));
		// Swing already centres the text vertically by default, so with this line the caption sits
		// over the icon.
		btn.setHorizontalTextPosition(SwingConstants.CENTER);
		btn.setForeground(Color.WHITE);
		return btn;
	}
}
