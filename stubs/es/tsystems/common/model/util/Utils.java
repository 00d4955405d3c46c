package es.tsystems.common.model.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the common library's utilities: the current date and time, as text.
 */
public final class Utils {

	public static String getDate() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
	}
}
