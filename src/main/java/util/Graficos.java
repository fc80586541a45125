/*
 * Asks for repaints of one panel in a loop on the thread running it; setPaint pauses them and end
 * stops the loop.
 */
package util;

import javax.swing.JPanel;

public class Graficos implements Runnable{
	private JPanel panel;
	private volatile boolean paint, end;
	
	public Graficos(JPanel panel) {
		this.panel = panel;
		paint = true;
		end = false;
	}

	@Override
	public void run() {
		while(!end) {
			if(paint) {
				panel.repaint();
			}
		}
	}
	
	public void setPaint(boolean b) { paint = b; }
	public void end() { end = true; }
}
