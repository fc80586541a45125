package controlador;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;

import util.Boton;
import util.Sonido;

public class ModoFin extends JPanel
{
	private Game game;
	/**
	 * Static flag that picks the background. ModoJuego.iniciar resets it to false at the start of
	 * every game.
	 */
	public static boolean muerte; // true si hemos perdido; false si hemos ganado

	/**
	 * El constructor se encarga de definir el layout de la pantalla de fin de partida.
	 * Aparecen los botones de ajuste y de volver al menu.
	 * Los botones reproducen un sonido al pulsarse.
	 * @param game
	 */
	
	public ModoFin(final Game game)
	{
		setGame(game);

		//Definicion de layout
		setLayout(null);
		setBackground(Color.BLACK);

		//Añadimos un boton que permite volver al menú
		JButton btnInicia = Boton.draw("Volver al Menú", this.getClass().getClassLoader());
		// Absolute bounds are required because the layout is null.
		btnInicia.setBounds(//Defininimos área del boton
				250,		
				450,
				200,
				40); 
		add(btnInicia);

		//Definicion de los sucesos del boton Inicia
		btnInicia.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Hides this panel before switching, so it is not left visible under the new
				// content pane.
				new Sonido("boton_ajustes.wav", Sonido.EFFECT).start();
				setVisible(false);
				game.setModo(Game.MENU);
			}
		});
		
		//Añadimos un boton que permite modificar ajustes
		JButton btnAjuste = Boton.draw("Ajustes", this.getClass().getClassLoader());
		btnAjuste.setBounds(//Defininimos area del boton
				650,		
				450,
				200,
				40); 
		add(btnAjuste);

		//Definicion de los sucesos del boton Ajuste
		btnAjuste.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				new Sonido("boton_ajustes.wav", Sonido.EFFECT).start();
				setVisible(false);
				game.setModo(Game.SETTINGS);
			}
		});
	}



	/**
	 * Dibuja el fondo de derrota o de victoria segun el resultado de la partida
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		// Reloads the chosen image from the classpath on every repaint and draws it unscaled at
		// the top-left corner.
		super.paintComponent(g);
		//Fondo
		Image img=null;
		try {
			URL input;
			if(muerte) input = Boton.class.getClassLoader().getResource("fondos/FondoFin_ES.jpg");
			else input = Boton.class.getClassLoader().getResource("fondos/FondoVictoria.png");
			img = ImageIO.read(input);
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.drawImage(img, 0, 0, null);
	}
	/**
	 * @return game
	 */
	public Game getGame() {
		return game;
	}
	/**
	 * Setea game
	 * @param game
	 */
	public void setGame(Game game) {
		this.game = game;
	}
}
