/*
 * Shows the main menu as a black panel with a full background image and two buttons, each of which
 * hides the panel and hands control back to the game through game.setModo. Building the panel
 * starts the menu music in the shared game.music field. The start button stops that music before
 * moving to character selection. iniciarMusica replaces and restarts the music only when it is not
 * already running.
 */
package controlador;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;

import util.Boton;
import util.Sonido;

public class ModoMenu extends JPanel {

	private Game game;

	public ModoMenu(Game game) {
		this.game = game;

		// With no layout manager, the setBounds coordinates below are used exactly as given.
		setLayout(null);

		this.setBackground(Color.BLACK);

		setVisible(true);

		JButton btnInicia = Boton.draw("Iniciar Juego", this.getClass().getClassLoader());

		btnInicia.setBounds(250, 450, 200, 40);
		this.add(btnInicia);

		btnInicia.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the start button stops the menu music; Ajustes leaves it playing while
				// settings are shown.
				game.music.parar();
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				setVisible(false);
				game.setModo(Game.CHARACTER_SELECTION);
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()

		JButton btnAjuste = Boton.draw("Ajustes", this.getClass().getClassLoader());

		btnAjuste.setBounds(650, 450, 200, 40);
		this.add(btnAjuste);

		btnAjuste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				setVisible(false);
				game.setModo(Game.SETTINGS);
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()

		game.music = new Sonido("menu.wav", Sonido.MUSIC);
		game.music.start();
	}

	public void iniciarMusica() {
		// game.music is replaced by a new instance here, so this check keeps a second copy of the
		// track from playing over one that is still running.
		if (!game.music.isRunning()) {
			game.music = new Sonido("menu.wav", Sonido.MUSIC);
			game.music.start();
		}
	} // end iniciarMusica

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Image img = null;
		try {
			// The background is read again from the classpath on every repaint; an IOException is
			// only printed and leaves img null.
			try (InputStream input = Boton.class.getClassLoader().getResourceAsStream("fondos/FondoMenu.jpg")) {
				img = ImageIO.read(input);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.drawImage(img, 0, 0, null);

	} // end paintComponent()

}
