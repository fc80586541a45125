/*
 * Models the controllable player character, which runs its own game loop on a thread and is also
 * painted by the view. Key presses and releases add and remove codes in the shared teclas list.
 * Each tick, actualizarPosicion reads that list to fire projectiles and to set the movimiento
 * step. run applies that step, undoes it when dentro reports a blocked spot, and hands room or
 * level changes to the Floor. The loop stops when hp reaches zero or ModoJuego.end is set. paint
 * draws the body and head sprite sheets, the hearts and, when debugging, the collider.
 */
package modelo;

import controlador.Game;
import controlador.ModoFin;
import controlador.ModoJuego;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import modelo.environment.Door;
import modelo.environment.Environment;
import modelo.environment.Floor;
import modelo.environment.NextLVLStairs;
import modelo.environment.Room;
import modelo.environment.Wall;

import org.apache.log4j.Logger;

import util.Boton;
import util.Point2D;
import util.Sonido;

import vista.Buffer;

public class Player extends Mob {
	static Logger logger = Logger.getLogger(Player.class);

    private NextLVLStairs stairs;

    /**
     * Minimum number of loop ticks between two shots; disparar resets recarga to it and
     * actualizarPosicion counts it down.
     */
    private final int tiempoRecarga = 70;
    /**
     * Set to 100 by impacto and decremented once per loop tick; while it is positive, hits are
     * ignored and paint blinks the sprite.
     */
    private int invulnerabilidad;
    private Image corazon;
    private Game game;

    private int vDisparo = 5;
    private int recarga;
    /**
     * Per-tick displacement written by actualizarPosicion and applied by run; zero on both axes
     * means standing still.
     */
    private Point2D movimiento;
    private int headPadding;
    private int bodyPaddingX;
    private int bodyPaddingY;
    /**
     * Ticks since the last shot, starting at 10 and counting down. Below 1, paint shows the head
     * frame before i; below -10, walking may turn the head again.
     */
    private int espera;
    private boolean hombre;
    private BufferedImage body;
    private int bodyWidth;
    private int bodyHeight;
    private int headWidth;
    private int headHeight;
    private Sonido hit1;
    private Sonido hit2;
    /**
     * Column in the body sheet; run advances it while moving and actualizarPosicion resets it to 0
     * when no direction key is held.
     */
    private int frame;
    /**
     * Body sheet row: 0 for vertical movement, 1 for right, and 2 for left, which paint draws as
     * row 1 mirrored.
     */
    private int row;

    private int speed;
    private int shootDistance;
    /**
     * Held key codes; the contains checks in teclaPulsada keep each code in it at most once.
     */
    private List<Integer> teclas = Collections.synchronizedList(new ArrayList<Integer>());

    private List<Door> doors;
    private Floor floor;



    /**
     * Appends to the list shared with projectiles; run only opens doors once this list is empty.
     */
    public void addEnemy(Mob enemy ){
        enemies.add(enemy);
    }

    public void setSurroundings(List<Environment> surroundings){
        super.setSurroundings(surroundings);
    }

    /**
     * Empties the door list that dentro, run and openDoorCollision consult.
     */
    public void removeDoors(List<Door> doors) {
        this.doors.clear();
    }

    /**
     * Appends without checking for duplicates, so a door already present is checked twice.
     */
    public void setDoors(List<Door> doors){
        this.doors.addAll(doors);
    }

    /**
     * Sprite files depend on Game.is3D, with the head taken from the male and hairColour folders
     * and the body from bodyColour. An IOException is printed and construction continues with the
     * images unset.
     */
    public Player( Point2D position, Buffer buffer, Component canvas,
            List<Door> doors, Floor floor, String male, String hairColour, String bodyColour, Game juego ){
        super( position, buffer, null, 10, 1, new ArrayList<>(), new ArrayList<>(), canvas);
        game = juego;
        stairs = new NextLVLStairs(canvas);
        hombre = male.equals("hombre");
        this.floor = floor;
        this.doors = doors;
        // Head column; 1 is the downward-facing frame, matching what shootDown selects.
        i = 1;
        row = 0;
        shootDistance = 100;
        bodyPaddingX = 10;
        bodyPaddingY = 27;
        invulnerabilidad = 0;
        recarga = 0;
        try {
    		corazon = ImageIO.read(Boton.class.getClassLoader().getResource("isaac/heart_05.png"));
        	String head = null, body = null;
        	if( !Game.is3D() ) {
                head = "2D_isaacCabeza_40_36_8.png";
                body = "2D_isaacCuerpo_32_41_10.png";
        	}else{
                head = "isaacCabeza_40_36_8.png";
                body = "isaacCuerpo_32_41_10.png";
        	}
            setImage(Boton.class.getClassLoader().getResourceAsStream("isaac/" + male + "/"+hairColour+"/"+head));
            setSprites(40,36,8);
            URL body_file = Boton.class.getClassLoader().getResource("isaac/comun/"+bodyColour+"/"+body);
            this.body = ImageIO.read(body_file);
            bodyWidth = 32;
            bodyHeight = 41;
            animaciones = 10;
        } catch (IOException e) {
            e.printStackTrace();
        }
        headPadding = 2;
        // headWidth and headHeight must be read from the values setSprites left before anchura and
        // altura are overwritten with the 40x50 size used by shape.
        headWidth = anchura;
        headHeight = altura;
        anchura = 40;
        altura = 50;
        speed = 4;

        hit1 = new Sonido("isaac_hit1.wav", Sonido.EFFECT);
        hit2 = new Sonido("isaac_hit2.wav", Sonido.EFFECT);
        movimiento = new Point2D(0,0);
        setPosition( this.position );
    }

    public void teclaPulsada(KeyEvent e){
        Integer tecla = e.getKeyCode();
        if( !teclas.contains(tecla)){
            teclas.add(tecla);
        }
    }
    
    /**
     * Raises hp by cura without going past 10 and reports whether hp changed. For example, hp 8
     * with cura 5 gives 13 > 10, so hp becomes 10 and true is returned; at hp 10 nothing changes
     * and false is returned.
     */
    public boolean curar(int cura) {
    	int aux = this.hp;
    	if( this.hp < 10 && this.hp + cura <= 10 ) {
    		this.hp += cura;
    	}else if( this.hp < 10 ) {
    		this.hp = 10;
    	}
    	if( this.hp != aux )
    		return true;
    	return false;    	
    }

    public void teclaPulsada(Integer tecla){
        if( !teclas.contains(tecla)){
            teclas.add(tecla);
        }
    }

    /**
     * The Integer is passed to remove(Object), so the matching code is removed, not an element at
     * that index.
     */
    public synchronized void teclaSoltada( KeyEvent e ){
        Integer tecla = e.getKeyCode();
        teclas.remove(tecla);
    }

    /**
     * Boxed Integer selects remove(Object); passing a primitive int here would remove by index
     * instead.
     */
    public synchronized void teclaSoltada( Integer tecla ){
        teclas.remove(tecla);
    }

    /**
     * Plays one of two hit sounds at random, subtracts dmg and starts 100 ticks of
     * invulnerability. hp may drop to zero or below, which ends the run loop.
     */
    public synchronized void impacto( int dmg ){
        if( invulnerabilidad < 1 ){
            Random rand = new Random();
            if( rand.nextInt(2) == 1 ){
                hit1.start();
            }else {
                hit2.start();
            }
            hp -= dmg;
            invulnerabilidad = 100;
        }
    }

    /**
     * Picks up at most one touched item in the active room, even if the move is then rejected. It
     * returns false when the player touches an isaac wall, any surrounding element or a closed
     * door.
     */
    protected boolean dentro(){
        for( Consumible item : Floor.activeRoom.getItems() ) {
            if( item.colision(this) ){
                item.coger();
                break;
            }
        }
        for( Wall w : Floor.isaacWalls ){
            if( w.colision(this) ){
                return false;
            }
        }
        for( Environment e :surroundings ) {
            if (e.colision(this)) {
                return false;
            }
        }
        for( Door d : doors ){
            if( d.colision(this) && !d.isOpen() ){
                return false;
            }
        }
        return true;
    }

    public void run() {
    	int tiempo = 0;
        while( hp > 0 ){
            // Doors open only when no enemies remain; the sound and log run only if open()
            // actually left the door open.
            if( enemies.size() == 0) {
                doors.forEach(d -> {
                    if( !d.isOpen() ) {
                        d.open();
                        if( d.isOpen() ) {
                        	new Sonido("open_door.wav", Sonido.EFFECT).start();
                        	logger.info("Opening door: "+ d);
                        }
                    }
                });

            }
            if( movimiento.getX() != 0 || movimiento.getY() != 0){
            	// The walk frame advances on the first moving tick and then on every ninth tick,
            	// since tiempo counts down from 8 to 0. With 10 animations, frame cycles through 0
            	// to 9.
            	if( tiempo < 1 ) {
            		frame = (frame+1) %animaciones;
            		tiempo = 8;
            	}else {
            		tiempo--;
            	}
                setPosition( position.sumar(movimiento) );
                // A blocked move sets the position to the new position minus twice the step, so
                // the player ends one step behind where the tick started.
                if( !dentro() ){
                    setPosition( position.restar(movimiento).restar(movimiento) );
                }

                Door.Position dir;
                // Touching an open door asks the floor to move to the room on that side.
                if( (dir = openDoorCollision()) != null ){
                    floor.moveTo(dir);
                }
                // The next level is entered only in a cleared boss room while touching the stairs.
                if( Floor.activeRoom.getType().equals(Room.Type.BOSS) &&
                		colision( stairs ) && enemies.size() == 0) {
                	floor.moveNextLVL();
                }
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The game ending externally returns without setting the death flag below.
            if( ModoJuego.end ){
                return;
            }

            espera();
            invulnerabilidad--;
            actualizarPosicion();
        }
        // Reached only when hp falls to 0 or below; it flags death, stops the game timer and
        // cleans up the threads.
        ModoFin.muerte = true;
        game.pararTimer(); 
        game.cleanThreads(true);
    }

    /**
     * Elliptical hit area of 25x30 px, offset (8,12) from the sprite's top-left corner.
     */
    public Shape getCollider( ){
        return new Ellipse2D.Double( getPosition().getX()+8, getPosition().getY()+12,
                25, 30);
    }
    
    /**
     * Returns the side of the first open door the player overlaps, or null if none, which run
     * treats as no room change.
     */
    private Door.Position openDoorCollision(){
        for( Door d : doors ){
            if( colision( d ) && d.isOpen() ){
                return d.getDoorPosition();
            }
        }
        return null;
    }

    /**
     * Uses local copies of i and frame so blinking and facing tweaks do not alter the state the
     * loop thread updates.
     */
    public void paint(Graphics g) {
        int headFrame = this.i;
        int frame = this.frame;

    	// Stairs appear only once the boss room is clear, the same condition run uses to allow the
    	// level change.
    	if( Floor.activeRoom.getType().equals(Room.Type.BOSS) &&
           		enemies.isEmpty() ) {
    	       	stairs.paint( g );
    	    }
        if( espera < 1) headFrame--;
        // During invulnerability, every fifth tick both sheets use column animaciones, one past
        // the last walking frame, which produces the blink.
        if( invulnerabilidad > 0){
            if( invulnerabilidad % 5 == 0 ){
                frame = animaciones;
                headFrame = animaciones;
            }
        }
        g.drawImage(shadow, (int)position.getX()+10, (int)position.getY()+27, 19, 27, canvas);

        // Moving left mirrors the body sheet and reads row 1. Mirroring reverses the column order,
        // so frame f becomes animaciones - f - 1; with 10 animations, frame 0 becomes 9. The blink
        // column is kept as it is.
        if( this.row == 2 ){
            int row = 1;
            AffineTransform transform = AffineTransform.getScaleInstance(-1, 1);
            transform.translate(-image.getWidth(), 0);
            frame = frame != animaciones ? animaciones - frame - 1 : frame;
            AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
            if( hombre ){
                // Source rectangle is bodyWidth - bodyPaddingX = 22 px wide and bodyHeight -
                // bodyPaddingY = 14 px high, shifted 2 px in the mirrored sheet, and is scaled
                // into a 20x20 target. For example, frame 3 reads x 98 to 120.
                g.drawImage( op.filter(body, null),
                        (int) position.getX()+9 , (int) position.getY()+22,
                        (int) position.getX() + 29, (int) position.getY()+42,
                        (frame ) * bodyWidth +2, row * bodyHeight,
                        (frame) * bodyWidth + bodyWidth - bodyPaddingX+2, row * bodyHeight + bodyHeight - bodyPaddingY,
                        canvas);
            }else{
                g.drawImage(op.filter(body, null),
                        (int) position.getX()+7 , (int) position.getY()+22,
                        (int) position.getX() + 27, (int) position.getY()+42,                    		
                        (frame ) * bodyWidth +2, row * bodyHeight,
                        (frame) * bodyWidth + bodyWidth - bodyPaddingX+2, row * bodyHeight + bodyHeight - bodyPaddingY,
                        canvas);
            }
        }else {
            // Unmirrored body for rows 0 and 1; for frame 3, the source x runs from 96 to 118.
            g.drawImage(body,
                    (int) position.getX()+12 , (int) position.getY()+22,
                    (int) position.getX() + 32, (int) position.getY()+42,
                    (frame ) * bodyWidth, this.row * bodyHeight,
                    (frame) * bodyWidth + bodyWidth - bodyPaddingX, this.row * bodyHeight + bodyHeight - bodyPaddingY,
                    canvas);
        }
        // The male head is drawn 30x40 from a column trimmed by headPadding plus 10 px, while the
        // other head below fills 40x40.
        if( hombre) {
            g.drawImage(image,
                    (int) position.getX()+5 , (int) position.getY()+5,
                    (int) position.getX() + 35, (int) position.getY()+45,
                    (headFrame ) * headWidth, 0,
                    (headFrame) * headWidth + headWidth - headPadding - 10, headHeight,
                    canvas);

        }else{
            g.drawImage(image,
                    (int) position.getX() , (int) position.getY(),
                    (int) position.getX() + 40, (int) position.getY()+40,
                    (headFrame ) * headWidth, 0,
                    (headFrame) * headWidth + headWidth - headPadding, headHeight,
                    canvas);
        }
        // Hearts are drawn in rows of five at x = 1030 + 30*(i%5) and y = 20 + 30*(i/5). With hp
        // 7, hearts 5 and 6 go on a second row at y = 50.
        for( int i = 0 ; i < hp ; i++ ){
            g.drawImage(corazon, (1030+(i%5)*30), 20+30*(i/5), corazon.getWidth(null), corazon.getHeight(null), canvas);
        }

        // Debug overlay showing the collider ellipse and a small red marker at offset (20,20).
        if( Game.debug ) {
        	g.setColor( Color.WHITE );
        	Graphics2D g2 = (Graphics2D)g;
        	g2.draw( getCollider( ) );
        	
        	g2.setColor( Color.RED );
        	g2.draw(new Ellipse2D.Double( getPosition().getX()+20, getPosition().getY()+20, 5, 5 ) );
        }
    }

    /**
     * Fires only when the cooldown has run out. Standing still halves the range, from 100 to 50
     * ticks. Each projectile runs on its own thread and receives the shared enemies and
     * surroundings lists.
     */
    private void disparar(Point2D dir){
        if( recarga < 1 ){
        	new Sonido("disparo.wav", Sonido.EFFECT).start();
        	int distance = this.shootDistance/2;
        	if( movimiento.getX() != 0 || movimiento.getY() != 0) distance = shootDistance ;
        	InputStream proyectil = Boton.class.getClassLoader().getResourceAsStream("explosion/proyectil_30_30_6_.png");
            (new Thread(new Projectile( new Point2D( position.getX()+10, position.getY()+13), dir, buffer,
            		proyectil, damage, distance , enemies, surroundings, canvas))).start();
            recarga = tiempoRecarga;
        }
    }

    /**
     * Rectangle inset 10 px on each side, so it is 20x50 given the 40x50 size set in the
     * constructor.
     */
    public Rectangle shape( ){
    	return new Rectangle((int)position.getX() + 10, (int)position.getY(), anchura - 20, altura);
    }


    /**
     * Shooting keys are checked in the order right, left, up, down, and only the first held one
     * fires. Its direction also sets the head frame i (3, 7, 5 or 1). A held movement key adds a
     * sideways half component; vDisparo/2 is integer division, so right+up fires (5,-2).
     */
    private void actualizarPosicion(){
        if( teclas.contains( Game.shootRight) ){
            i = 3;
            espera = 10;
            if( teclas.contains( Game.up ) ){
                disparar(new Point2D(vDisparo, -vDisparo/2));
            }else if( teclas.contains( Game.down )){
                disparar(new Point2D(vDisparo, vDisparo/2));
            }else {
                disparar(new Point2D(vDisparo, 0));
            }
        }else if( teclas.contains( Game.shootLeft) ){
            i = 7;
            espera = 10;
            if( teclas.contains( Game.up ) ){
                disparar(new Point2D(-vDisparo, -vDisparo/2));
            }else if( teclas.contains( Game.down )){
                disparar(new Point2D(-vDisparo, vDisparo/2));
            }else {
                disparar(new Point2D(-vDisparo, 0));
            }
        }else if( teclas.contains( Game.shootUp ) ){
            i = 5;
            espera = 10;
            if( teclas.contains( Game.left ) ){
                disparar(new Point2D(-vDisparo/2, -vDisparo));
            }else if( teclas.contains( Game.right )){
                disparar(new Point2D(vDisparo/2, -vDisparo));
            }else {
                disparar(new Point2D(0, -vDisparo));
            }
        }else if( teclas.contains( Game.shootDown) ){
            i = 1;
            espera = 10;
            if( teclas.contains( Game.left ) ){
                disparar(new Point2D(-vDisparo/2, vDisparo));
            }else if( teclas.contains( Game.right )){
                disparar(new Point2D(vDisparo/2, vDisparo));
            }else {
                disparar(new Point2D(0, vDisparo));
            }
        }

        // Movement keys take precedence left, then right, then up, then down. Diagonals use
        // sqrt(speed) on each axis, so speed 4 gives (±2,±2). The head follows the walking
        // direction only after espera drops below -10, which is 21 ticks after a shot.
        if( teclas.contains(Game.left) ){
            row = 2;
            if( espera < -10 ){i = 7;}
            if( teclas.contains(Game.up) ) {
                movimiento.setX(-Math.sqrt(speed));
                movimiento.setY(-Math.sqrt(speed));
            }else if( teclas.contains(Game.down) ){
                movimiento.setX(-Math.sqrt(speed));
                movimiento.setY(Math.sqrt(speed));
            }else {
                movimiento.setX(-speed);
                movimiento.setY(0);
            }
        }else if( teclas.contains(Game.right) ){
            row = 1;
            if( espera < -10 ){i = 3;}
            if( teclas.contains(Game.up) ){
                movimiento.setX(Math.sqrt(speed));
                movimiento.setY(-Math.sqrt(speed));
            }else if( teclas.contains(Game.down) ){
                movimiento.setX(Math.sqrt(speed));
                movimiento.setY(Math.sqrt(speed));
            }else {
                movimiento.setX(speed);
                movimiento.setY(0);
            }
        }else if( teclas.contains(Game.up) ){
            row = 0;
            if( espera < -10 ){i = 5;}
            movimiento.setX( 0 );
            movimiento.setY( -speed );

        }else if( teclas.contains(Game.down) ){
            row = 0;
            if( espera < -10 ){i = 1;}
            movimiento.setX( 0 );
            movimiento.setY( speed );
        }else{
            // With no direction held the player stops and the body returns to frame 0.
            movimiento.setX(0);
            movimiento.setY(0);
            frame = 0;
        }

        // Both counters decrease every tick without a floor; only their sign and thresholds are
        // used.
        recarga--;
        espera--;
    }

}
