package es.tsystems.tta.util.exceptions;

/**
 * An error of the service: its return code and the key of its message.
 */
public class TTAGeneralException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int codiError;

	public TTAGeneralException(int codiError, String clauMissatge) {
		super(clauMissatge);
		this.codiError = codiError;
	}

	public int getCodiError() {
		return codiError;
	}
}
