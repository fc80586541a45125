/*
 * Shows a 400x300 pause overlay with its own background and three stacked buttons that act on the
 * shared Game. Ajustes stores a return label and switches to SETTINGS. Salir stops the timer,
 * cleans up threads and goes back to MENU. Volver al juego resumes the music, restarts the timer
 * and calls game.release without changing mode or hiding the panel. The Game reference is the only
 * state the panel keeps.
 */
package controlador;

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

public class ModoMenuPausa extends JPanel implements ActionListener{

	private Game game;

	public ModoMenuPausa(Game game) {

		this.setGame(game);

		this.setLayout(null);

		// The buttons' bounds are relative to this panel, not to the window. For example, x = 125
		// with width 150 leaves 125 pixels on each side of the 400-wide panel, centring them.
		this.setBounds(400, 200, 400, 300);
		
		JButton ajustes = Boton.draw("Ajustes", this.getClass().getClassLoader());
		
		// The three buttons sit at y = 50, 125 and 200, each 50 high, leaving a 25-pixel gap
		// between them.
		ajustes.setBounds(125, 50, 150, 50);
		ajustes.setVisible(true);
		this.add(ajustes);

		ajustes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// Unlike Ajustes in the main menu, this passes a return label before switching to
				// SETTINGS.
				setVisible(false);
				game.changeSettings("Volver al juego");
				game.setModo(Game.SETTINGS);
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
		
	    JButton salir = Boton.draw("Salir", this.getClass().getClassLoader());

		salir.setBounds(125, 125, 150, 50);
		salir.setVisible(true);
		this.add(salir);

		salir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// The timer is stopped and threads are cleaned before the mode switch, so nothing
				// from the paused game keeps running once the menu is shown.
				game.pararTimer();
				game.cleanThreads(false);
				
				setVisible(false);
				game.setModo(Game.MENU);
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()

		
		JButton volver = Boton.draw("Volver al juego", this.getClass().getClassLoader());

		volver.setBounds(125, 200, 150, 50);
		volver.setVisible(true);
		this.add(volver);

		volver.addActionListener(new ActionListener() {
			// This button leaves the panel visible and calls no setModo; resuming goes entirely
			// through game.music.continuar, reiniciarTimer and release, in that order.
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				game.music.continuar();
				game.reiniciarTimer();
				game.release();
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()

	}
	
	public void actionPerformed(ActionEvent e) {
		

	}

	/**
	 * The image is drawn at the panel's own origin, so it fills the overlay rather than the whole
	 * window.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Image img = null;
		try {
			try (InputStream input = Boton.class.getClassLoader().getResourceAsStream("fondos/FondoPausa1.jpg")) {
				img = ImageIO.read(input);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.drawImage(img, 0, 0, null);

	} // end paintComponent()

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

}
