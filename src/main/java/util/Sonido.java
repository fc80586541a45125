package util;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

import org.apache.log4j.Logger;

public class Sonido {

	static Logger logger = Logger.getLogger(Sonido.class);

	public static int musicVolume = 100, effectVolume = 100;

	public static final int MUSIC = 1, EFFECT_LOOP = 2, EFFECT = 3;

	//el path al sonido relativo al directorio sonidos (con extensión y todo)
	private String audio;

	private Clip sonido;

	private int modo;

	public Sonido(String audio, int modo) {
		this.audio = audio;
		this.modo = modo;
	}

	public void start() {
		sonido = null;
		try {
			synchronized (this) {
				sonido = AudioSystem.getClip();
				// Paths are relative to "sonidos/".
				InputStream audioSrc = Boton.class.getClassLoader().getResourceAsStream("sonidos/" + audio);
				// Buffered because getAudioInputStream needs mark/reset support to detect the
				// format.
				InputStream bufferedIn = new BufferedInputStream(audioSrc);
				sonido.open(AudioSystem.getAudioInputStream(bufferedIn));
				// The clip holds its own copy of the sound, so the stream is no longer needed.
				bufferedIn.close();
				sonido.setFramePosition(0);

				switch (modo) {
					case MUSIC:
						setVolume(musicVolume, true);
						// MUSIC and EFFECT_LOOP repeat until stopped; EFFECT plays once.
						sonido.loop(Clip.LOOP_CONTINUOUSLY);
						break;
					case EFFECT_LOOP:
						//Si pone un sonido que se repite en bucle, lo pone con el volumen de efecto
						setVolume(effectVolume, false);
						sonido.loop(Clip.LOOP_CONTINUOUSLY);
						break;
					case EFFECT:
						setVolume(effectVolume, false);
						break;
				}
				sonido.start();
			}
		} catch (Exception e) {
			logger.error(e);
			// A clip that failed halfway is closed so it does not keep the audio line.
			if (sonido != null) sonido.close();
		}
	}
	
	public boolean isRunning() { return sonido.isActive(); }

	public void setVolume(int volume, boolean music) {
		// Gain is only changed when the category matches this clip's mode, but the static volume
		// is always stored for clips started later.
		if((modo == MUSIC && music) || (modo != MUSIC && !music)){
		FloatControl gainControl =
				(FloatControl) sonido.getControl(FloatControl.Type.MASTER_GAIN);

		float max = gainControl.getMaximum();
		float min = gainControl.getMinimum();
		//hay que meterle una modificación si el volumen inicial es != de 0 (para que baje correctamente al dar 0)
		if(volume != 0) min +=60;
		float tasa = (volume/100f);
		gainControl.setValue( min + tasa * (max - min));
		}

		if(music) musicVolume = volume;
		else effectVolume = volume;
	}
	
	// A stopped clip forgets its loop, so music and looped effects loop again when they resume.
	public void continuar() { if (modo == EFFECT) sonido.start(); else sonido.loop(Clip.LOOP_CONTINUOUSLY); }
	public void parar() { sonido.stop(); }

}
