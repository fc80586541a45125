/*
 * Main window: it owns one panel per screen and swaps them in as the frame's content pane through
 * setModo. Static fields hold the key bindings, window size and 3D flag that other classes read.
 * The constructor loads settings.txt, builds the panels and shows the menu. updateSettings writes
 * the file in the same order that loadSettings reads it back.
 */
package controlador;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.swing.JFrame;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import util.Sonido;

public class Game extends JFrame{
	/**
	 * These are the mode codes accepted by setModo; after GAME_SETTINGS, getModo reports GAME.
	 */
	public static final int GAME=0, MENU=1, SETTINGS=2, END=3, GAME_SETTINGS=4, CHARACTER_SELECTION=5;
	private static String settingsFile= "settings.txt";
	public static int pause=KeyEvent.VK_ESCAPE;
	/**
	 * Defaults are used when settings.txt is missing or incomplete.
	 */
	public static int up=KeyEvent.VK_W, down=KeyEvent.VK_S, left=KeyEvent.VK_A, right=KeyEvent.VK_D;
	public static int shootUp=KeyEvent.VK_UP, shootDown=KeyEvent.VK_DOWN, shootLeft=KeyEvent.VK_LEFT, shootRight=KeyEvent.VK_RIGHT;
	public static int anchSpc=1200, altSpc=660;
	public static boolean dim=false;
	public static boolean debug=false; // Se alterna con F3 durante la partida
	
	public Game juego;
	public String nombreImagen;
	private int modo;
	private ModoMenu menu;
	private ModoAjuste ajustes;
	private ModoFin fin;
	private ModoJuego mJuego;
	private ModoSeleccionPersonaje seleccion;
	public Sonido music;
	public static final Logger logger = Logger.getLogger(Game.class);

	public static void main(String[] args) 
	{
		BasicConfigurator.configure();
		new Game();
	}

	public Game()
	{
		logger.info("Initializing data");
		//Inicialización de la ventana
		this.setBackground(Color.BLACK);
		this.setTitle("The Binding of Isaac");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setBounds(10,10,anchSpc,altSpc);
		this.setResizable(false);

		loadSettings();
		
		//Inicializar modos
		menu=new ModoMenu(this);
		ajustes=new ModoAjuste(this);
		fin=new ModoFin(this);
		mJuego=new ModoJuego(this);
		modo = MENU;
		
		this.setContentPane(menu);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	
	private void loadSettings()
	{
		// Reads eleven whitespace-separated tokens in a fixed order: two volumes, four movement
		// keys, four shooting keys, then the 3D flag. A missing file, an early end or a non-number
		// is logged and stops the read there. Values already read stay assigned, and the rest keep
		// their defaults.
		try (InputStream input = new FileInputStream(settingsFile); Scanner sc = new Scanner(input);) 
		{
		    Sonido.musicVolume = sc.nextInt();
		    Sonido.effectVolume = sc.nextInt();
		    
		    up = sc.nextInt();
		    down = sc.nextInt();
		    left = sc.nextInt();
		    right = sc.nextInt();
		   
		    shootUp = sc.nextInt();
		    shootDown = sc.nextInt();
		    shootLeft = sc.nextInt();
		    shootRight = sc.nextInt();
		    
		    dim = sc.nextBoolean();
		    
		}catch(NoSuchElementException | IOException e){
			logger.warn("No settings file found");
		}
	}
	
	public static boolean is3D()
	{
		return dim;
	}
	
	public int getModo()
	{
		return modo;
	}
	
	public void setModo(int modo)
	{
		// Each case shows the target panel, installs it as the content pane and records the mode.
		// An unknown code matches no case and changes nothing.
		switch(modo)
		{
		case GAME:
			logger.info("Mode changed to GAME");
			// iniciar builds new objects, floor and player each time GAME is entered.
			this.mJuego.iniciar();
			this.mJuego.setVisible(true);
			this.setContentPane(mJuego);
			this.modo=GAME;
			break;
		case MENU:
			logger.info("Mode changed to MENU");
			this.menu.setVisible(true);
			this.setContentPane(menu);
			this.menu.iniciarMusica();
			this.modo=MENU;
			break;
		case SETTINGS:
			logger.info("Mode changed to SETTINGS");
			this.ajustes.setVisible(true);
			this.setContentPane(ajustes);
			this.modo=SETTINGS;
			break;
		case END:
			logger.info("Mode changed to END");
			this.fin.setVisible(true);
			this.setContentPane(fin);
			this.validate();
			this.modo=END;
			break;
		case GAME_SETTINGS:
			logger.info("Mode changed to GAME_SETTINGS");
			// Returns to the current session without calling iniciar and opens the pause overlay
			// on top.
			this.mJuego.setVisible(true);
			this.setContentPane(mJuego);
			mJuego.showPause();
			this.modo=GAME;
			break;
		case CHARACTER_SELECTION:
			logger.info("Mode changed to CHARACTER_SELECTION");
			// A new selection panel is built on every visit.
			seleccion=new ModoSeleccionPersonaje(this);
			seleccion.setVisible(true);
			this.setContentPane(seleccion);
			this.validate();
			this.modo=CHARACTER_SELECTION;
		}
	}
	
	public void pararTimer()
	{
		mJuego.pararTimer();
	}
	
	public void reiniciarTimer()
	{
		mJuego.reiniciarTimer();
	}
	
	public void setSkin(String gender, String colorHead, String colorBody)
	{
		mJuego.setSkin(gender, colorHead, colorBody);
	}
	
	/**
	 * Ends the session; passing true also switches to the END screen.
	 */
	public synchronized void cleanThreads(boolean end)
	{
		mJuego.endGame(end);
	}
	
	public void pause()
	{
		mJuego.pause();
	}
	
	public void changeSettings(String s)
	{
		ajustes.btnvolver.setText(s);
	}
	
	public void release()
	{
		mJuego.release();
	}
	
	public static void updateSettings()
	{
		// Writes tab-separated lines in loadSettings' order, which Scanner's default whitespace
		// delimiters read back. A write failure only prints the stack trace.
		try (PrintWriter writer = new PrintWriter(settingsFile, "UTF-8");)
		{
			writer.println(Sonido.musicVolume + "\t" + Sonido.effectVolume);
			writer.println(up + "\t" + down + "\t" + left + "\t" + right);
			writer.println(shootUp + "\t" + shootDown + "\t" + shootLeft + "\t" + shootRight); 
			writer.println(dim);
		}catch(FileNotFoundException | UnsupportedEncodingException e){
			e.printStackTrace();
		}
		
	}
}
