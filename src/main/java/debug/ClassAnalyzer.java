package debug;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ClassAnalyzer {

	public static void analyze(Class<?> someClass) throws NoSuchFieldException, IllegalAccessException {
	    // Lists only the static fields declared on this class itself, not inherited ones.
	    for (Field f : someClass.getDeclaredFields()) {
	        if (!Modifier.isStatic(f.getModifiers())) continue;
	        f.setAccessible(true);
	        System.out.println(f.getName() + ": " + f.get(null));
	    }
	}
}
