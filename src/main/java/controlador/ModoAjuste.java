/*
 * Builds the settings screen as a Swing panel with absolute positioning. A column of buttons on
 * the left swaps what an inner panel shows: view mode, key bindings, sound sliders or credits.
 * Rebinding a key takes two steps. Clicking one of eight toggle buttons arms the panel's key
 * listener and records that button. The next key press, if it is not already bound, is written
 * both into Game's static binding fields and into the local controles array that the duplicate
 * check reads. Sliders pass volume changes to the game's music object, and the save and back
 * buttons hand control to Game.
 */
package controlador;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.Boton;
import util.Label;
import util.Sonido;
import util.ToggleBoton;

public class ModoAjuste extends JPanel{

	/**
	 * Inner panel at (400,100), 600x400, that holds the section picked on the left; each section
	 * button empties it before refilling it.
	 */
	JPanel ajustesP = null;
	/**
	 * True from a toggle click until the next key press; the key listener rebinds only while it is
	 * set, and clears it after every press, accepted or not.
	 */
	boolean escucharTeclado = false;
	/**
	 * Toggle button clicked last; the key listener casts it and matches its text to decide which
	 * binding to change.
	 */
	Object source = null;
	private Game game;
	/**
	 * Static, so shared by every instance; despliegaControles fills all eight slots in the same
	 * order as controles, and seleccionaSoloUno walks all of them.
	 */
	static JToggleButton[] botones = new JToggleButton[8];

	//LABELS PARA LA LISTA DE CONTROLES Y SUS VALORES
	JLabel lblArriba = null;
	/**
	 * These value labels, like lblArriba, stay null until despliegaControles creates them; the key
	 * listener writes the new key name into the matching one.
	 */
	JLabel lblAbajo = null;
	JLabel lblIzquierda = null;
	JLabel lblDerecha = null;
	JLabel lblDispArriba = null;
	JLabel lblDispAbajo = null;
	JLabel lblDispIzquierda = null;
	JLabel lblDispDerecha = null;
	
	JLabel musica = null;
	JButton btnvolver;
	
	/**
	 * Current key codes in a fixed order: 0 up, 1 down, 2 left, 3 right, 4 shoot up, 5 shoot down,
	 * 6 shoot left, 7 shoot right.
	 */
	private int[] controles;
	
	JComboBox<String> comboIdioma = null;

	/**
	 * Lays out the left-hand button column with fixed bounds 70 px apart, from y 90 to y 440, and
	 * installs the keyboard listener used for rebinding.
	 */
	public ModoAjuste(Game game){

		this.game = game;
		this.setLayout(null);

		//Panel donde se desplegaran las opciones de ajustes dependiendo del caso
		ajustesP = new JPanel();
		ajustesP.setLayout(null);
		ajustesP.setOpaque(false);
		ajustesP.setBounds(400,100,600,400);
		ajustesP.setFocusable(true);
		ajustesP.requestFocusInWindow();

		this.add(ajustesP);
		
		// Must run before any key press, because both the duplicate check and the listener index
		// into controles.
		actualizarControles();

		// The listener sits on this outer panel, not on ajustesP; the toggle handlers request
		// focus for this panel so that key presses reach it.
		this.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent evento){
				String nuevaTecla = null;
				System.out.println("TeclaPulsada: " + evento.getKeyCode());
				
				
				///////**//////**/FILTRO DE CARACTERES INVALIDOS --> IF
				System.out.println(evento.getKeyCode());
				// Checked before anything changes: a key code already in controles is rejected.
				// Example: with up bound to VK_W, pressing W while "Abajo" is armed gives false
				// and leaves down unchanged.
				boolean valido = compruebaControlValido(evento.getKeyCode());
				
				// source is set by a toggle click, so this cast expects that a rebinding button
				// was clicked before the key press.
				JToggleButton btn = (JToggleButton) source;
				
				// Arrow keys have no printable key char, so each is shown with a fixed symbol
				// string instead.
				if(evento.getKeyCode() == KeyEvent.VK_UP)
				{
					nuevaTecla = "\u21e7";
				}
				else if(evento.getKeyCode() == KeyEvent.VK_DOWN)
				{
					nuevaTecla = "\u21e9"; 
				}
				else if(evento.getKeyCode() == KeyEvent.VK_RIGHT)
				{
					nuevaTecla = "\u21e8"; 
				}
				else if(evento.getKeyCode() == KeyEvent.VK_LEFT)
				{
					nuevaTecla = "\u21e6";
				}
				else
					nuevaTecla = evento.getKeyChar()+"";
				
				char nuevaTeclaChar;
				
				// Nothing is rebound unless a toggle armed the listener and the key is not already
				// in use.
				if(escucharTeclado && valido)
				{
					// The binding is chosen by exact button text, so these strings must match the
					// texts set in despliegaControles.
					if (btn.getText().equals("Arriba")) 
					{
						System.out.println("ARRIBA CAMBIADO A: " + evento.getKeyChar());
						
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblArriba.setText(nuevaTecla);
						}
						else
						{
							// Only the first character is shown, uppercased; for example, pressing
							// w shows "W".
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblArriba.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						// The Game field and controles are updated together, so the next duplicate
						// check already sees the new key.
						Game.up = evento.getKeyCode();
						controles[0] = Game.up;
					}
					else if (btn.getText().equals("Abajo")) 
					{
						System.out.println("ABAJO CAMBIADO A: " + evento.getKeyChar());
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblAbajo.setText(nuevaTecla);
						}
						else
						{
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblAbajo.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						Game.down = evento.getKeyCode();
						controles[1] = Game.down;
					}
					else if (btn.getText().equals("Izquierda")) 
					{
						System.out.println("IZQUIERDA CAMBIADO A: " + evento.getKeyChar());
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblIzquierda.setText(nuevaTecla);
						}
						else
						{
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblIzquierda.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						Game.left = evento.getKeyCode();
						controles[2] = Game.left;
					}
					else if (btn.getText().equals("Derecha")) 
					{
						
						System.out.println("DERECHA CAMBIADO A: " + evento.getKeyChar());
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblDerecha.setText(nuevaTecla);
						}
						else
						{
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblDerecha.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						Game.right = evento.getKeyCode();
						controles[3] = Game.right;
					}
					else if (btn.getText().equals("Disparo hacia abajo")) 
					{
						
						System.out.println("DISPABAJO CAMBIADO A: " + evento.getKeyChar());
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblDispAbajo.setText(nuevaTecla);
						}
						else
						{
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblDispAbajo.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						Game.shootDown = evento.getKeyCode();
						// Shoot down is slot 5 and shoot up slot 4, the order that
						// actualizarControles uses, even though the branches here come in a
						// different order.
						controles[5] = Game.shootDown;
					}
					else if (btn.getText().equals("Disparo hacia arriba")) 
					{
						
						System.out.println("DISPARRIBA CAMBIADO A: " + evento.getKeyChar());
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblDispArriba.setText(nuevaTecla);
						}
						else
						{
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblDispArriba.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						Game.shootUp = evento.getKeyCode();
						controles[4] = Game.shootUp;
					}
					else if (btn.getText().equals("Disparo hacia la izquierda")) 
					{
						
						System.out.println("DISPIZQUIERDA CAMBIADO A: " + evento.getKeyChar());
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblDispIzquierda.setText(nuevaTecla);
						}
						else
						{
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblDispIzquierda.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						Game.shootLeft = evento.getKeyCode();
						controles[6] = Game.shootLeft;
					}
					else if (btn.getText().equals("Disparo hacia la derecha")) 
					{
						
						System.out.println("DISPDERECHA CAMBIADO A: " + evento.getKeyChar());
						if(nuevaTecla.startsWith("\\u2"))
						{
							lblDispDerecha.setText(nuevaTecla);
						}
						else
						{
							nuevaTeclaChar=nuevaTecla.charAt(0);
							lblDispDerecha.setText(Character.toUpperCase(nuevaTeclaChar)+"");
						}
						Game.shootRight = evento.getKeyCode();
						controles[7] = Game.shootRight;
					}
				}
		        
		        //LUEGO DE HECHO EL CAMBIO EN CASO DE SER VALIDO SIMPLEMENTE VOLVEMOS A DEJAR LA FORMA INICIAL
		        setLayout(null);
				btn.setSelected(false);
				// Puts back the normal background that replaced the selected one when the button
				// was clicked.
				cambiaFondo(btn,"barraGrande.png",getClass().getClassLoader());
				
				escucharTeclado = false;
			}

			public void keyReleased(KeyEvent evento){}
			public void keyTyped(KeyEvent evento){}
		});

		this.setVisible(true);

		//Creamos el boton para desplegar los Gráficos
		JButton btnVista = Boton.draw("Vista",getClass().getClassLoader());
		btnVista.setBounds(100,90,200,40);
		this.add(btnVista);

		btnVista.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// Clearing before filling keeps the previous section's components from staying on
				// screen under the new ones.
				ajustesP.removeAll();
				ajustesP.repaint();
				showOptions();
			}	
		});

		//Este boton se encarga de desplegar los Controles de el teclado.
		JButton btnControles = Boton.draw("Controles",getClass().getClassLoader());
		btnControles.setBounds(100,160,200,40);
		this.add(btnControles);

		btnControles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				ajustesP.removeAll();
				ajustesP.repaint();
				despliegaControles();
			}	
		});

		//Creamos el boton para desplegar el Sonido
		JButton btnSonido = Boton.draw("Sonido",getClass().getClassLoader());
		btnSonido.setBounds(100,230,200,40);
		this.add(btnSonido);

		btnSonido.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				ajustesP.removeAll();
				ajustesP.repaint();
				despliegaSonido();
			}	
		});

		//Creamos el boton para desplegar a los developers
		JButton btnAgradecimientos = Boton.draw("Creditos",getClass().getClassLoader());
		btnAgradecimientos.setBounds(100,300,200,40);
		this.add(btnAgradecimientos);
		
		btnAgradecimientos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				ajustesP.removeAll();
				ajustesP.repaint();
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				despliegaAgradecimientos();			
			}	
		});

		JButton btnguardar = Boton.draw("Guardar cambios",getClass().getClassLoader());
		btnguardar.setBounds(100,370,200,40);
		this.add(btnguardar);

		btnguardar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// Only Game.updateSettings is called here; the bindings and volumes were already
				// written to Game's fields as they changed.
				Game.updateSettings();
			}	
		});

		//Boton con el cual se retorna al menu
		btnvolver = Boton.draw("Volver al menu de inicio",getClass().getClassLoader());
		btnvolver.setBounds(100,440,200,40);
		this.add(btnvolver);

		btnvolver.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// This panel is hidden before the mode switch, so the destination screen does not
				// sit under it.
				setVisible(false);
				// The button text picks the destination: the starting text goes to MENU, any other
				// text to GAME_SETTINGS.
				if(btnvolver.getText().equals("Volver al menu de inicio"))
					game.setModo(Game.MENU); //Retornar al Menu Principal si el boton es inicial
				else
					game.setModo(Game.GAME_SETTINGS); //Retornar al modo pausa
			}	
		});
	}
	/**
     * Metodo que maneja las opciones de cambio de las vistas 
     */
	private void showOptions(){
		//Este botón se encargará de cambiar las vistas a 2D
		JButton button2D = Boton.draw("2D", getClass().getClassLoader());
		button2D.setBounds(0,0,50,20);

		button2D.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				// Game.dim false selects the 2D view; the 3D button sets it true.
				Game.dim = false;
			}	
		});

		button2D.setSelected(true);
		//Este botón se encargará de cambiar las vistas a 3D
		JButton button3D = Boton.draw("3D", getClass().getClassLoader());
		button3D.setBounds(100,0,50,20);

		button3D.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Sonido sound = new Sonido("boton_ajustes.wav", Sonido.EFFECT);
				sound.start();
				Game.dim = true;
			}	
		});

		ajustesP.add(button2D);
		ajustesP.add(button3D);
	}

	/**
     * Metodo que despliega los Controles del teclado para ser configurados por el usuario.
     */
	public void despliegaControles()
	{
		// This local array holds display strings and hides the field of the same name;
		// this.controles keeps the key codes.
		String[] controles = new String[this.controles.length];
		
		for(int i=0;i<controles.length;i++)
		{
			if(this.controles[i] == KeyEvent.VK_UP)
			{
				controles[i] = "\u21e7";
			}
			else if(this.controles[i] == KeyEvent.VK_DOWN)
			{
				controles[i] = "\u21e9"; 
			}
			else if(this.controles[i] == KeyEvent.VK_RIGHT)
			{
				controles[i] = "\u21e8"; 
			}
			else if(this.controles[i] == KeyEvent.VK_LEFT)
			{
				controles[i] = "\u21e6";
			}
			else
				controles[i] = (char)(this.controles[i])+"";
		}
		
		// Value labels sit at x 300, in rows 40 px apart starting at y 10; each row's toggle
		// button uses the same y.
		lblArriba = Label.draw(controles[0], getClass().getClassLoader());
		lblArriba.setForeground(Color.BLACK);
		lblArriba.setBounds(300,10,100,20);
		lblArriba.setVisible(true);
		ajustesP.add(lblArriba);

		lblAbajo = Label.draw(controles[1], getClass().getClassLoader());
		lblAbajo.setForeground(Color.BLACK);
		lblAbajo.setBounds(300,50,100,20);
		lblAbajo.setVisible(true);
		ajustesP.add(lblAbajo);

		lblIzquierda = Label.draw(controles[2], getClass().getClassLoader());
		lblIzquierda.setForeground(Color.BLACK);
		lblIzquierda.setBounds(300,90,100,20);
		lblIzquierda.setVisible(true);
		ajustesP.add(lblIzquierda);

		lblDerecha = Label.draw(controles[3], getClass().getClassLoader());
		lblDerecha.setForeground(Color.BLACK);
		lblDerecha.setBounds(300,130,100,20);
		lblDerecha.setVisible(true);
		ajustesP.add(lblDerecha);

		lblDispArriba = Label.draw(controles[4], getClass().getClassLoader());
		lblDispArriba.setForeground(Color.BLACK);
		lblDispArriba.setBounds(300,170,100,20);
		lblDispArriba.setVisible(true);
		ajustesP.add(lblDispArriba);

		lblDispAbajo = Label.draw(controles[5], getClass().getClassLoader());
		lblDispAbajo.setForeground(Color.BLACK);
		lblDispAbajo.setBounds(300,210,100,20);
		lblDispAbajo.setVisible(true);
		ajustesP.add(lblDispAbajo);

		lblDispIzquierda = Label.draw(controles[6], getClass().getClassLoader());
		lblDispIzquierda.setForeground(Color.BLACK);
		lblDispIzquierda.setBounds(300,250,100,20);
		lblDispIzquierda.setVisible(true);
		ajustesP.add(lblDispIzquierda);

		lblDispDerecha = Label.draw(controles[7], getClass().getClassLoader());
		lblDispDerecha.setForeground(Color.BLACK);
		lblDispDerecha.setBounds(300,290,100,20);
		lblDispDerecha.setVisible(true);
		ajustesP.add(lblDispDerecha);

		// Each toggle's text is the key that the keyboard listener compares against, so it has to
		// stay exactly as written.
		final JToggleButton arriba = ToggleBoton.draw("Arriba", getClass().getClassLoader(),"barraGrande.png");
		arriba.setBounds(110,10,100,20);
		arriba.setText("Arriba");
		arriba.setForeground(Color.BLACK);
		arriba.setBackground(Color.YELLOW);
		arriba.setVisible(true);
		ajustesP.add(arriba);
		// The botones slot matches the controles slot for the same action.
		botones[0] = arriba;

		arriba.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					// The clicked button gets a different background, while seleccionaSoloUno
					// resets every other button to the normal one.
					cambiaFondo(arriba,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(arriba, getClass().getClassLoader());
					// Inside the anonymous listener this call goes to the outer panel, which owns
					// the KeyListener, so the next key press reaches it.
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});

		final JToggleButton abajo = ToggleBoton.draw("Abajo", getClass().getClassLoader(),"barraGrande.png");
		abajo.setBounds(110,50,100,20);
		abajo.setText("Abajo");
		abajo.setForeground(Color.BLACK);
		abajo.setBackground(Color.YELLOW);
		abajo.setVisible(true);
		ajustesP.add(abajo);
		botones[1] = abajo;

		abajo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					cambiaFondo(abajo,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(abajo, getClass().getClassLoader());
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});

		final JToggleButton izquierda = ToggleBoton.draw("Izquierda", getClass().getClassLoader(),"barraGrande.png");
		izquierda.setBounds(110,90,100,20);
		izquierda.setText("Izquierda");
		izquierda.setForeground(Color.BLACK);
		izquierda.setBackground(Color.YELLOW);
		izquierda.setVisible(true);
		ajustesP.add(izquierda);
		botones[2] = izquierda;

		izquierda.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					cambiaFondo(izquierda,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(izquierda, getClass().getClassLoader());
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});

		final JToggleButton derecha = ToggleBoton.draw("Derecha", getClass().getClassLoader(),"barraGrande.png");
		derecha.setBounds(110,130,100,20);
		derecha.setText("Derecha");
		derecha.setForeground(Color.BLACK);
		derecha.setBackground(Color.YELLOW);
		derecha.setVisible(true);
		ajustesP.add(derecha);
		botones[3] = derecha;

		derecha.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					cambiaFondo(derecha,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(derecha, getClass().getClassLoader());
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});

		// The four shoot buttons start at x 65 and are 190 px wide to fit their longer texts.
		final JToggleButton disparriba = ToggleBoton.draw("Disparo hacia arriba", getClass().getClassLoader(),"barraGrande.png");
		disparriba.setBounds(65,170,190,20);
		disparriba.setText("Disparo hacia arriba");
		disparriba.setForeground(Color.BLACK);
		disparriba.setBackground(Color.YELLOW);
		disparriba.setVisible(true);
		ajustesP.add(disparriba);
		botones[4] = disparriba;

		disparriba.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					cambiaFondo(disparriba,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(disparriba, getClass().getClassLoader());
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});

		final JToggleButton dispabajo = ToggleBoton.draw("Disparo hacia abajo", getClass().getClassLoader(),"barraGrande.png");
		dispabajo.setBounds(65,210,190,20);
		dispabajo.setText("Disparo hacia abajo");
		dispabajo.setForeground(Color.BLACK);
		dispabajo.setBackground(Color.YELLOW);
		dispabajo.setVisible(true);
		ajustesP.add(dispabajo);
		botones[5] = dispabajo;

		dispabajo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					cambiaFondo(dispabajo,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(dispabajo, getClass().getClassLoader());
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});

		final JToggleButton dispizquierda = ToggleBoton.draw("Disparo hacia la izquierda", getClass().getClassLoader(),"barraGrande.png");
		dispizquierda.setBounds(65,250,190,20);
		dispizquierda.setText("Disparo hacia la izquierda");
		dispizquierda.setForeground(Color.BLACK);
		dispizquierda.setBackground(Color.YELLOW);
		dispizquierda.setVisible(true);
		ajustesP.add(dispizquierda);
		botones[6] = dispizquierda;

		dispizquierda.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					cambiaFondo(dispizquierda,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(dispizquierda, getClass().getClassLoader());
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});

		final JToggleButton dispderecha = ToggleBoton.draw("Disparo hacia la derecha", getClass().getClassLoader(),"barraGrande.png");
		dispderecha.setBounds(65,290,190,20);
		dispderecha.setText("Disparo hacia la derecha");
		dispderecha.setForeground(Color.BLACK);
		dispderecha.setBackground(Color.YELLOW);
		dispderecha.setVisible(true);
		ajustesP.add(dispderecha);
		botones[7] = dispderecha;

		dispderecha.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				{
					cambiaFondo(dispderecha,"barra grande.png",getClass().getClassLoader());
					escucharTeclado = true;
					seleccionaSoloUno(dispderecha, getClass().getClassLoader());
					requestFocusInWindow();
					source = e.getSource();
				}
			}
		});
	}

	/**
     * Metodo que cambia el fondo de un boton toggle a una imagen
     */
	public static void cambiaFondo(JToggleButton btn,String fondo, ClassLoader classLoader) 
	{
		// Reads the image through its resource URL, so it is found wherever the resources lie.
		URL file = classLoader.getResource("botones/" + fondo);
		Image img = null;
		try {
			img = ImageIO.read(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// If reading fails or gives no image, the button's icon is cleared instead of keeping the
		// old one.
		btn.setIcon(img == null ? null : new ImageIcon(img));
	}

	/**
     * Metodo que despliega el setting de los efectos de sonido.
     */
	public void despliegaSonido() 
	{
		musica = Label.draw("Música", getClass().getClassLoader());
		musica.setBounds(10,40,150,50);
		musica.setVisible(true);
		musica.setBackground(Color.BLACK);
		musica.setForeground(Color.BLACK);

		// Horizontal slider over 0–100, starting at the current music volume.
		JSlider volumenMusica = new JSlider(JSlider.HORIZONTAL,0,100,Sonido.musicVolume);
		volumenMusica.setName("VolumenMusica");
		volumenMusica.setBounds(200,42,200,50);
		volumenMusica.setVisible(true);
		volumenMusica.setOpaque(false);
		// Each slider gets its own Cambia; the slider's name tells the listener which volume it
		// controls.
		volumenMusica.addChangeListener(new Cambia(volumenMusica));

		ajustesP.add(musica);
		ajustesP.add(volumenMusica);

		JLabel efectos = Label.draw("Efectos", getClass().getClassLoader());
		efectos.setBounds(10,110,150,50);
		efectos.setVisible(true);
		efectos.setBackground(Color.BLACK);
		efectos.setForeground(Color.BLACK);

		// Starts at the current effect volume, on the same 0–100 scale as the music slider.
		JSlider volumenEfectos = new JSlider(JSlider.HORIZONTAL,0,100,Sonido.effectVolume);
		volumenEfectos.setName("VolumenEfectos");
		volumenEfectos.setBounds(200,112,200,50);
		volumenEfectos.setVisible(true);
		volumenEfectos.setOpaque(false);
		volumenEfectos.addChangeListener(new Cambia(volumenEfectos));
		
		ajustesP.add(volumenEfectos);
		ajustesP.add(efectos);
	}

	/**
     * Metodo que despliega el setting del idioma del texto.
     */
	public void despliegaIdioma() 
	{
		JLabel idioma = Label.draw("Idioma:", getClass().getClassLoader());
		idioma.setBounds(10,40,100,100);
		idioma.setVisible(true);
		idioma.setBackground(Color.BLACK);
		idioma.setForeground(Color.BLACK);
		// Three fixed language entries; choosing one only prints the selection, and no other
		// setting changes.
		comboIdioma = new JComboBox<String>();
		comboIdioma.addItem("Español");
		comboIdioma.addItem("Inglés");
		comboIdioma.addItem("Chino");

		comboIdioma.setBounds(130,80,100,20);
		comboIdioma.setOpaque(false);
		comboIdioma.setForeground(Color.BLACK);
		comboIdioma.setVisible(true);
		
		comboIdioma.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				//Plantilla para la selección del idioma.
				System.out.println("Se ha cambiado el idioma a: " + comboIdioma.getSelectedItem());
			}
		});

		ajustesP.add(comboIdioma);
		ajustesP.add(idioma);
	}

	/**
     * Metodo que despliega los nombres de los creadores del juego.
     */
	public void despliegaAgradecimientos()
	{
		// The credits are a text area with fixed bounds, yellow text on a black background.
		JTextArea creditos = new JTextArea("Creadores del juego. \n\n");
		creditos.append("Pedro Ruiz Molina\n");
		creditos.append("Luis Ortega Vidal\n");
		creditos.append("Marta Soler Navarro\n");
		creditos.setBounds(10,40,200,100);
		creditos.setBackground(Color.BLACK);
		creditos.setForeground(Color.YELLOW);
		creditos.setVisible(true);
		ajustesP.add(creditos);
	}

	/**
     * Metodo que se encarga de deseleccionar todos los botones excepto el que apachastes.
     */
	public static void seleccionaSoloUno(JToggleButton btn, ClassLoader loader)
	{
		// Buttons are matched by text, so the clicked button is left alone and every other one is
		// deselected and reset. All eight slots in botones must be filled first.
		String boton = btn.getText();
		for(int i=0;i<botones.length;i++)
		{
			if(!botones[i].getText().equals(boton))
			{
				botones[i].setSelected(false);
				cambiaFondo(botones[i],"barraGrande.png",loader); //Al desseleccionar regresar al fondo original
			}
		}
	}

	/**
     * Metodo que se encarga de comprobar que no se pueda repetir un valor con mas de un botón.
     */
	public boolean compruebaControlValido(int nuevoControl)
	{
		// Linear scan over the eight current codes; the first match rejects the key. A key equal
		// to the binding being changed is also rejected, because it is already in the array.
		for(int i=0;i<controles.length;i++)
		{
			System.out.print(controles[i]+" ");
			if(controles[i] == nuevoControl)
			{
				System.out.println();
				return false;
			}
		}
		System.out.println();
		return true;
	}

	/**
	 * The background image is read from the classpath again on every repaint and drawn at the
	 * top-left corner before the children are painted.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Image img = null;

		try {
			// try-with-resources closes the stream after the read; the outer catch logs any read
			// failure.
			try (InputStream input = Boton.class.getClassLoader().getResourceAsStream("fondos/fondoAjustes.jpg")) {
				img = ImageIO.read(input);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		g.drawImage(img, 0, 0, null);
	}

	/**
     * Clase donde se manejan los Sliders de la ventana de ajustes
     */
	private class Cambia implements ChangeListener
	{
		/**
		 * Each Cambia holds the slider it was built for, instead of reading the source from the
		 * event.
		 */
		JSlider slider = null;

		public Cambia(JSlider slider){
			this.slider = slider;
		}

		public void stateChanged(ChangeEvent e) 
		{
			int valor;
			valor = slider.getValue();
			// The second argument is true only for the slider named "VolumenMusica"; any other
			// slider, such as the effects one, passes false.
			game.music.setVolume(valor,slider.getName().equals("VolumenMusica"));
			System.out.println("Movido el Slider "+slider.getName() + ". Nuevo valor: "+valor);
			
		}
		
	}
	/**
	 * Copies Game's static bindings into controles in slot order. After that, the key listener
	 * keeps both in step on each accepted key.
	 */
	private void actualizarControles()
	{
		controles = new int[] {Game.up,Game.down,Game.left,Game.right,Game.shootUp,Game.shootDown,Game.shootLeft,Game.shootRight};
	}
}
