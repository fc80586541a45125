/*
 * Shows a Swing window that lists fields read by reflection. Each field gets one row with a name
 * label and a read-only text area, and a background SwingWorker refreshes every row. Callers build
 * a window with buildDisposableFrame or the constructor, then register fields through addVar or
 * addVars. Each registration creates a SingleVarField, which adds its two components at the next
 * grid row and repacks the frame. The worker starts in the constructor and keeps sleeping
 * updateTimer milliseconds and re-reading every registered field until dispose cancels it.
 */
package debug;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

public class DebugWindow extends JFrame{

	private List<SingleVarField> fields;
	private SWorker worker;
	/**
	 * Sleeps updateTimer milliseconds, then refreshes every row, until the window is disposed.
	 */
	private class SWorker extends SwingWorker<Void, Object>{

		@Override
		protected Void doInBackground() throws Exception {

			// The loop has no exit of its own: cancel(true) in dispose interrupts the sleep, and
			// the resulting InterruptedException ends doInBackground.
			while(true)
				{
					Thread.sleep(updateTimer);
					fields.forEach(SingleVarField::update);		
				}
		}	
	}
	
	private class SingleVarField
	{
		private  Field field;
		private  JTextArea txtField;
		private Object object;
		public SingleVarField(Field field, Object object) throws IllegalAccessException
		{
			this(field, object, "");
		}
		
		public SingleVarField(Field field, Object object, String pref) throws IllegalAccessException
		{
			this.field = field;
			this.object = object;
			// Private fields of classes in other packages can be read too.
			field.setAccessible(true);
			JLabel label = new JLabel(pref + field.getName());
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.insets = new Insets(0, 0, 0, 5);
			gbc_label.anchor = GridBagConstraints.NORTHEAST;
			gbc_label.gridx = 0;
			gbc_label.gridy = y;
			getContentPane().add(label, gbc_label);
			
			Font font = new Font("Monospaced", Font.PLAIN, 12);
			// The field must hold a non-null value when the row is created, because toString is
			// called on it directly; primitive values arrive boxed.
			String txt = field.get(object).toString();
			
			this.txtField = new JTextArea();
			txtField.setFont(font);
			txtField.setText(txt);
			
			Border border = BorderFactory.createLineBorder(Color.BLACK);
			txtField.setBorder(BorderFactory.createCompoundBorder(border, 
		            BorderFactory.createEmptyBorder(2, 2, 2, 2)));
			GridBagConstraints gbc_field = new GridBagConstraints();
			gbc_field.fill = GridBagConstraints.BOTH;
			gbc_field.gridx = 1;
			gbc_field.gridy = y;
			txtField.setFocusable(false);
			getContentPane().add(txtField, gbc_field);
			pack();
			// Advances the shared row counter so the next SingleVarField lands on the following
			// grid row.
			y++;
		}
		
		public void update()
		{
			// Any failure while reading leaves the previous text in place.
			try
			{
				this.txtField.setText(field.get(object).toString());
			}
			catch(Exception e) {}
		}

	}
	private int y = 0;
	private long updateTimer = 5;
	
	public static DebugWindow buildDisposableFrame(long timer)
	{
		return buildDisposableFrame("debug.DebugWindow", timer);
	}
	
	public static DebugWindow buildDisposableFrame(String title, long timer)
	{
		DebugWindow frame = new DebugWindow(timer);
		frame.setTitle(title);
		// Closing the window calls the overridden dispose, which also stops the worker.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		return frame;
	}
	
	
	public DebugWindow(long timer) {
		updateTimer = timer;
		// Rows may be added while the worker refreshes them.
		fields = new CopyOnWriteArrayList<>();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[2];
		// Column 1, the value column, takes all extra width, so the labels keep their preferred
		// width.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		// Started only after fields has been created, since the first refresh iterates it.
		worker = new SWorker();
		worker.execute();
	}

	@Override
	public void dispose() {
		worker.cancel(true);
		super.dispose();
	}
	
	public void addVars(Object object, String pref) throws IllegalAccessException
	{
		for ( Field field : object.getClass().getDeclaredFields() )
		{
			// Labels get pref, a dot and the field name, so pref "player" with field hp shows as
			// player.hp.
			addVar(field, object, pref+".");
		}
	}
	
	public void addVars(Class<?> someClass) throws IllegalAccessException
	{
		for ( Field field : someClass.getDeclaredFields() )
		{
			// Reads with a null target, which Field.get allows only for static fields.
			addVar(field, null);
		}
	}
	
	public void addVar(Field field, Object object) throws IllegalAccessException
	{
		this.fields.add(new SingleVarField(field, object));
	}
	
	public void addVar(Field field, Object object, String pref) throws IllegalAccessException
	{
		this.fields.add(new SingleVarField(field, object, pref));
	}
}
