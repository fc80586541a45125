/*
 * Builds a transparent label that shows the FondoLabel image from the classpath with its text
 * centred on top.
 */
package util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Label {

	public static JLabel draw(String texto, ClassLoader cl) {
		Image img = null;
		try (InputStream input = Boton.class.getClassLoader().getResourceAsStream("botones/FondoLabel.png")){
			img = ImageIO.read(input);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// A null image gives a label with text only, and the third argument centres the content
		// horizontally within the label's bounds.
		JLabel lbl = new JLabel(texto, img == null ? null : new ImageIcon(img), SwingConstants.CENTER);
		lbl.setOpaque(false);
		lbl.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl.setVerticalTextPosition(SwingConstants.CENTER);
		return lbl;
	}
}
