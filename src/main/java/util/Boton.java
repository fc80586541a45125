/*
 * Builds Swing buttons that use the bar image under botones on the classpath as their icon, with
 * the caption drawn in black over it. The plain button keeps the image at its own size, while the
 * radio button scales it to the width and height given.
 */
package util;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class Boton {

	public static JButton draw(String texto, ClassLoader cl) {
		Image img = null;
		try (InputStream input = Boton.class.getClassLoader().getResourceAsStream("botones/barraGrande.png")){
			img = ImageIO.read(input);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The image is null when the read threw an IOException or ImageIO had no reader for the
		// data, and the button then shows only its text.
		JButton btn = new JButton(texto, img == null ? null : new ImageIcon(img));
		// Centring the text both ways puts the caption on top of the icon instead of beside it.
		btn.setHorizontalTextPosition(SwingConstants.CENTER);
		btn.setVerticalTextPosition(SwingConstants.CENTER);
		btn.setForeground(Color.BLACK);
		return btn;
	}
	
	/**
	 * The width and height are in pixels, so 200 by 40 gives an icon of exactly that size whatever
	 * the source's proportions.
	 */
	public static JRadioButton drawRadio(String texto, ClassLoader cl, int anchura, int altura) {
		Image img = null;
		// Read through the resource URL, so it works from a jar or a folder with spaces too.
		URL file = cl.getResource("botones/barraGrande.png");

		try {
			img = ImageIO.read(file);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Redimensionar la imagen a la anchura y altura deseadas
		Image aux = img.getScaledInstance(anchura, altura, Image.SCALE_SMOOTH);
		JRadioButton radioBtn = new JRadioButton(texto, new ImageIcon(aux));
		radioBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		radioBtn.setVerticalTextPosition(SwingConstants.CENTER);
		radioBtn.setForeground(Color.BLACK);
		return radioBtn;
	}


}
