/*
 * Runs one play session inside the frame. iniciar creates the object buffer, background, floor and
 * player and starts a Graficos thread, and paintComponent asks the buffer to paint. Keys from the
 * frame and mouse aims on the panel become player key presses, with aims mapped to the shooting
 * key codes. Pausing stops painting and music and takes the semaphore's single permit, and
 * resuming returns it. setSkin must be called before iniciar, because the floor is built with the
 * stored gender and colours.
 */
package controlador;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import modelo.Background;
import modelo.Mob;
import modelo.Player;
import modelo.environment.Floor;

import util.Boton;
import util.Graficos;
import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class ModoJuego extends JPanel
{
	/**
	 * This one-permit semaphore is recreated by each iniciar. pause acquires it, and release or
	 * endGame return it.
	 */
	public static Semaphore block;
	/**
	 * iniciar sets this false, and endGame sets it true whatever its argument.
	 */
	public static boolean end;
	public static Background back;
	private Player isaac;
	private Game game;
	private Graficos graficos;
	public boolean finJuego;
	private Buffer objects; 
	private List<Mob> mobs;
	private ModoMenuPausa pausa;
	private boolean modoPausa;
	private String gender;
	private String colorHead;
	private String colorBody;

	public ModoJuego(Game game)
	{
		this.game = game;
		pausa = new ModoMenuPausa(game);
		// The overlay sits in the frame's layered pane, so it draws over whichever panel is the
		// content pane.
		game.getLayeredPane().add(pausa);
		pausa.setVisible(false);
	}
	
	/**
	 * Llama a todos los procedimientos necesarios para definir el combate, iniciarlo y ejecutarlo
	 */
	public void iniciar()
	{
		end = false;
		block = new Semaphore(1);
		ModoFin.muerte=false;
		modoPausa=false;

		game.music = new Sonido("game_music.wav", Sonido.MUSIC);
		game.music.start();
		game.addKeyListener(new TAdapter());
		game.setFocusable(true);
		game.requestFocusInWindow();
		objects = new Buffer();
		mobs = new ArrayList<Mob>();
		// The 3D option only selects the background image here.
		if(Game.is3D())
		{
			back = new Background(new Point2D(0, 100), objects, 
					Boton.class.getClassLoader().getResourceAsStream("static/fondo3D.png"), this);
		}else
		{
			back = new Background(new Point2D(0, 100), objects, 
					Boton.class.getClassLoader().getResourceAsStream("static/fondo1.png"), this);
		}
		// The background is sized from the content pane, 50 px shorter than it.
		back.setAltura(game.getContentPane().getHeight()-50);
		back.setAnchura(game.getContentPane().getWidth());
		Floor f = new Floor(5, colorBody, colorHead, gender, this, objects, game);
		isaac = f.getPlayer();
		objects.add(f);
		graficos = new Graficos(this);
		new Thread(graficos).start();
		addMouseListener(new MouseHandler());
		addMouseMotionListener(new MouseHandler());
	}

	public void setSkin(String gender, String colorHead, String colorBody)
	{
		this.gender = gender;
		this.colorHead = colorHead;
		this.colorBody = colorBody;
	}
	
	public void showPause()
	{
		pausa.setVisible(true);
	}
	
	protected void paintComponent(Graphics g)
	{
		// objects exists only after iniciar, so painting before then has no buffer to use.
		objects.paint(g);
	}
	
	private class MouseHandler implements MouseInputListener
	{
		private int pos;
		
		@Override
		public void mouseClicked(MouseEvent e) 
		{
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
			
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			
		}

		@Override
		public void mousePressed(MouseEvent e) 
		{
			Point p = e.getPoint();
			Point2D p2 = isaac.getPosition();
			// Takes the vector from the player's position to the click, minus 20 px on each axis.
			// Example: a click 100 px right and 30 px below gives atan2(10, 80) ≈ 0.12 rad, which
			// getDir maps to shootRight.
			p2 = new Point2D(p.getX()-p2.getX(), p.getY()-p2.getY());
			pos=getDir(Math.atan2(p2.getY()-20, p2.getX()-20));
			isaac.teclaPulsada(pos);
		}

		/**
		 * Splits the circle into four quarters around the axes. Screen y grows downward, so
		 * negative angles mean up. Exactly ±π/4 counts as right, and ±3π/4 and beyond counts as
		 * left.
		 */
		private int getDir(double angle)
		{
			if(angle>=-Math.PI/4 && angle<=Math.PI/4) return Game.shootRight;
			if(angle<-Math.PI/4 && angle>-3*Math.PI/4) return Game.shootUp;
			if(angle>Math.PI/4 && angle<3*Math.PI/4) return Game.shootDown;
			else return Game.shootLeft;
		}
		
		@Override
		public void mouseReleased(MouseEvent e) 
		{
			// All four shooting keys are released, since the press could have been any of them.
			isaac.teclaSoltada(Game.shootDown);
			isaac.teclaSoltada(Game.shootUp);
			isaac.teclaSoltada(Game.shootLeft);
			isaac.teclaSoltada(Game.shootRight);
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			Point p = e.getPoint();
			Point2D p2 = isaac.getPosition();
			p2 = new Point2D(p.getX()-p2.getX(), p.getY()-p2.getY());
			int aux = getDir(Math.atan2(p2.getY()-20, p2.getX()-20));
			// Only a change of quarter swaps the held shooting key, so dragging within one quarter
			// keeps a single press.
			if(aux!=pos)
			{
				isaac.teclaSoltada(pos);
				pos=aux;
				isaac.teclaPulsada(pos);
			}
		}

		@Override
		public void mouseMoved(MouseEvent e)
		{
		}

	}
	
	private class TAdapter implements KeyListener
	{
	    @Override
	    public void keyPressed(KeyEvent e) 
	    {
	    	// F3 is not excluded from the branches below, so it also reaches the player when not
	    	// paused.
	    	if(e.getKeyCode()==KeyEvent.VK_F3)
	    	{
	    		Game.debug = !Game.debug;
	    	}
	    	
	        // Compares the typed character with the pause binding, and only while the frame
	        // reports GAME.
	        if(e.getKeyChar() == Game.pause && game.getModo() == Game.GAME) 
	        {
	            if(modoPausa == false)
	            {
               		// To pause, painting and music stop, the semaphore permit is taken and the
               		// overlay shows. The other branch undoes these and returns the permit.
               		graficos.setPaint(false);
               		game.music.parar();
	        		game.pause();
	        		modoPausa = true;
	                pausa.setVisible(true);
	            	revalidate();
	            }
	            else
	            {
	                modoPausa = false;
	                pausa.setVisible(false);
	                game.music.continuar();
	                graficos.setPaint(true);
	                game.release();
	            }
	        }
	        else
	        {
	        	// Presses are dropped while paused, but releases are always forwarded, so a key
	        	// held when pausing still gets its release.
	        	if(modoPausa == false)
	        		isaac.teclaPulsada(e);
	        }
	    }
	 
	    @Override
	    public void keyReleased(KeyEvent e) 
	    {
	    	isaac.teclaSoltada(e);
	    }
	 
	    @Override
	    public void keyTyped(KeyEvent e) {};
	}	
	
	/**
	 * Para el timer del juego
	 */
	public void pararTimer()
	{
		graficos.setPaint(false);
	}
	
	/**
	 * Reanuda el timer del juego
	 */
	public synchronized void reiniciarTimer()
	{
		// Clears the pause state and restarts painting, but does not return the semaphore permit.
		modoPausa= false;
		pausa.setVisible(false);
		graficos.setPaint(true);
	}
	
	public void endGame(boolean end)
	{
		// Sets the static flag, not the parameter, and releases a permit so one is free even if
		// pause took it.
		ModoJuego.end = true;
		block.release();

		game.music.parar();
		this.setVisible(false);
		// Removes every key, mouse and motion listener on the frame, so the next iniciar does not
		// add a second key handler alongside the old one.
		for(KeyListener k:game.getKeyListeners())game.removeKeyListener(k);
		for(MouseListener k:game.getMouseListeners())game.removeMouseListener(k);
		for(MouseMotionListener k:game.getMouseMotionListeners())game.removeMouseMotionListener(k);
		graficos.end();
		// The game is over, so the settings' back button leads to the main menu again.
		game.changeSettings("Volver al menu de inicio");
		// Only true switches to the END screen; false leaves the mode unchanged.
		if(end) game.setModo(Game.END);
	}
	
	public void pause()
	{
		try {
			// Blocks until the permit is free. An interrupt only prints the trace and returns
			// without the permit.
			block.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void release()
	{
		block.release();
	}
	
	public List<Mob> getMobs()
	{
		return mobs;
	}
}
