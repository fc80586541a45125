package util;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Paths;

public class FileManager {

	private static final boolean IS_WINDOWS = System.getProperty("os.name").contains("indow");

	/*
	/ Permite, a partir de @head (recurso principal) y @hierarchy (subdirectorios y archivo
	dentro de @head) obtener el @File (archivo), o null si @head no existe.
	 */
	public static File fetch(String head, String... hierarchy) {
		URL url = FileManager.class.getClassLoader().getResource(head);
		if(url == null) return null;
		// The URL's path with its percent escapes decoded, so a folder name may hold spaces.
		String s = URI.create(url.toString()).getSchemeSpecificPart();
		// Skips "file:/" (6 characters) or just the leading "/" (1 character), so "/C:/x" becomes
		// "C:/x".
		int n = s.startsWith("file:")? 6 : 1;
		System.out.println(s);
		// Other systems keep the leading slash, which is their absolute root.
		s = IS_WINDOWS? s.substring(n) : s;
		File r = new File(Paths.get(s, hierarchy).toUri().getPath());
		return r;
	}

}
