package debug;

import java.lang.reflect.Field;

public class ClassAnalyzer {

	public static void analyze(Class<?> someClass) throws NoSuchFieldException, IllegalAccessException {
	    // Lists only fields declared on this class itself, not inherited ones.
	    for (Field f : someClass.getDeclaredFields()) {
	        System.out.println(f.getName() + ": " + f.get(new Object()));
	    }
	}
}
