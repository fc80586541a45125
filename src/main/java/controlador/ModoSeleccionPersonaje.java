/*
 * Builds the character selection screen. It loads 18 sprites into one flat array indexed by gender
 * and colour, and lets the player pick a gender and separate head and body colours with arrow
 * buttons. Each button listener changes man, indiceCabeza or indiceCuerpo and calls repaint;
 * paintComponent then draws the chosen colour in the centre with the previous and next colours on
 * either side. Confirming passes the gender and colour names to game.setSkin and switches to GAME.
 * The constructor must fill generos, colores and partes before addImages runs, because the loader
 * reads all three.
 */
package controlador;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;

import util.Boton;
import util.Sonido;

public class ModoSeleccionPersonaje extends JPanel{

	private Game game;
	
	/**
	 * True selects the "hombre" heads and false the "mujer" heads, both for drawing and for the
	 * gender sent to setSkin.
	 */
	private boolean man;
	/**
	 * Slot i * 6 + j holds gender i in colour j, so 0-5 are male heads, 6-11 female heads and
	 * 12-17 the shared bodies.
	 */
	private BufferedImage[] personajes;
	
	String[] generos;
	String[] colores;
	String[] partes;
	private String nombreCabeza;
	private String nombreCuerpo;
	
	private int indiceCabeza;
	private int indiceCuerpo;
	private int numColores;
	
	public ModoSeleccionPersonaje(Game game) {
		this.game = game;
		
		setLayout(null);
		this.setBackground(Color.BLACK);
		man = true;
		
		// Comprobación de modo de juego
		indiceCabeza = 0;
		indiceCuerpo = 0;
		// The 3D flag only changes which sprite file names are loaded from each colour folder.
		if(Game.is3D()) {
			nombreCabeza = "isaacCabeza_40_36_8.png";
			nombreCuerpo = "isaacCuerpo_32_41_10.png";
		}else {
			nombreCabeza = "2D_isaacCabeza_40_36_8.png";
			nombreCuerpo = "2D_isaacCuerpo_32_41_10.png";
		}
		

		//genero, color, parte corporal.
		generos = new String[] {"hombre", "mujer", "comun"};
		colores = new String[] {"rosa", "azul", "verde", "rojo", "blanco", "negro"};
		// partes is aligned with generos: the "hombre" and "mujer" folders supply the head file
		// and "comun" supplies the body file, so addImages loads partes[i] for gender i.
		partes = new String[] { nombreCabeza, nombreCabeza, nombreCuerpo };
		// numColores is the modulus for every colour wrap in the listeners and in paintComponent.
		numColores =  colores.length;
		
		
		
		// 18 equals 3 genders times 6 colours; a longer colores list would overflow this array in
		// addImages.
		personajes = new BufferedImage[18];
		addImages();
		
		addButtons();
		setVisible(true);
	}
	
	/*
	 * Añade los botones deseados a la ventana.
	 */
	private void addButtons() {
		
		
		JButton btnInicia = Boton.draw("Seleccionar Personaje", this.getClass().getClassLoader());
		btnInicia.setBounds(300, 550, 200, 40);
		this.add(btnInicia);
		btnInicia.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				game.music.parar();
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				setVisible(false);

				String gender;
				if (man) {
					gender = generos[0];
				} else {
					gender = generos[1];
				}
				// Head and body indices both select from the same colores list, and the gender
				// sent is only ever "hombre" or "mujer", never "comun".
				game.setSkin(gender,colores[indiceCabeza], colores[indiceCuerpo]);
				game.setModo(Game.GAME);
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()

		JButton btnAjuste = Boton.draw("Volver al menú", this.getClass().getClassLoader());

		btnAjuste.setBounds(700, 550, 200, 40);
		this.add(btnAjuste);

		btnAjuste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				setVisible(false);
				game.setModo(Game.MENU);
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
		
		JButton hombre = Boton.draw("Hombre", this.getClass().getClassLoader());

		hombre.setBounds(450, 100, 100, 40);
		this.add(hombre);

		hombre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// Repainting only when the value actually changes avoids a redraw on a repeated
				// press.
				if(!man) {
					man = true;
					repaint();
				}
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
		
		JButton mujer = Boton.draw("Mujer", this.getClass().getClassLoader());
		mujer.setBounds(650, 100, 100, 40);
		this.add(mujer);

		mujer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				if(man) {
					man = false;
					repaint();
				}
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
		  
		JButton leftHead = Boton.draw("◄", this.getClass().getClassLoader());
		leftHead.setBounds(320, 330, 50, 50);
		this.add(leftHead);

		leftHead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// Java's % keeps the sign of the dividend, so adding numColores before the second
				// % wraps backwards. From index 0: -1 % 6 = -1, -1 + 6 = 5, 5 % 6 = 5, the last
				// colour.
				indiceCabeza = (((indiceCabeza - 1)%numColores) + numColores) % numColores;
				repaint();
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
		
		JButton leftBody = Boton.draw("◄", this.getClass().getClassLoader());
		leftBody.setBounds(320, 400, 50, 50);
		this.add(leftBody);

		leftBody.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				indiceCuerpo = (((indiceCuerpo - 1)%numColores) + numColores) % numColores;
				repaint();
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
		
		JButton rightHead = Boton.draw("►", this.getClass().getClassLoader());
		rightHead.setBounds(800, 330, 50, 50);
		this.add(rightHead);
		rightHead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// Forward wrap: from index 5, (5 + 1) % 6 = 0, back to the first colour.
				indiceCabeza = (indiceCabeza + 1)%numColores;
				repaint();
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
		

		JButton rightBody = Boton.draw("►", this.getClass().getClassLoader());
		rightBody.setBounds(800, 400, 50, 50);
		this.add(rightBody);

		rightBody.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				indiceCuerpo = (indiceCuerpo + 1) % numColores;
				repaint();
			} // end actionPerformed
		} // end ActionListener
		); // end addActionListener()
	}
	
	/*
	 * Añade la información de las imagenes del personaje a la clase.
	 */
	private void addImages() {
		for (int i = 0; i < generos.length; ++i) {
			for (int j = 0; j < colores.length; ++j) {
				try {
					try (InputStream input = Boton.class.getClassLoader().getResourceAsStream(
							"isaac/" + generos[i] + "/" + colores[j] + "/" + partes[i])) {
						// For example, i = 1 and j = 2 reads "isaac/mujer/verde/" plus the head
						// file name and stores it in slot 1 * 6 + 2 = 8.
						personajes[i * colores.length + j] = ImageIO.read(input);
					}
				} catch (IOException e) {
					// A failed read is only printed, and that slot stays null.
					e.printStackTrace();
				}
			}
		}
	}
	
	/*
	 * Responsable de dibujar la ventana.
	 */

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Image img = null;
		try {
			try (InputStream input = Boton.class.getClassLoader().getResourceAsStream("fondos/fondo_seleccion.png")) {
				img = ImageIO.read(input);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The background is scaled to Game.anchSpc by Game.altSpc rather than drawn at its natural
		// size.
		g.drawImage(img, 0, 0, Game.anchSpc, Game.altSpc, this);

		// Bodies start at slot 12. The selected one is scaled from its 32x41 source area to a
		// 100x100 box in the centre, while the next colour (right) and the previous colour (left)
		// are drawn smaller, in 59x70 boxes.
		g.drawImage(personajes[12 + indiceCuerpo], 568, 385, 668, 485, 0, 0, 32, 41, this);
		g.drawImage(personajes[12 + (indiceCuerpo + 1) % numColores], 719, 300, 778, 370, 0, 0, 32, 41, this);
		g.drawImage(personajes[12 + (((indiceCuerpo - 1) % numColores) + numColores) % numColores], 419, 300, 478, 370,
				0, 0, 32, 41, this);

		if (man) {
			// Male heads use slots 0-5 directly; the 40x36 source area is scaled to 100x100 in the
			// centre, and the side previews use 50x60 boxes.
			g.drawImage(personajes[indiceCabeza], 562, 330, 662, 430, 0, 0, 40, 36, this);
			g.drawImage(personajes[(indiceCabeza + 1) % numColores], 713, 273, 763, 333, 0, 0, 40, 36, this);
			g.drawImage(personajes[(((indiceCabeza - 1) % numColores) + numColores) % numColores], 413, 273, 463, 333,
					0, 0, 40, 36, this);

		} else {
			// Female heads start at numColores (6).
			g.drawImage(personajes[numColores + indiceCabeza], 550, 319, 650, 419, 0, 0, 40, 36, this);
			g.drawImage(personajes[numColores + ((indiceCabeza + 1) % numColores)], 707, 263, 767, 323, 0, 0, 40, 36, this);
			g.drawImage(personajes[numColores + (((indiceCabeza - 1) % numColores) + numColores) % numColores], 407, 263, 467, 323, 0, 0, 40, 36, this);
		}

	}
	
}
