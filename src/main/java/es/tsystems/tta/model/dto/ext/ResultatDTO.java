package es.tsystems.tta.model.dto.ext;

/**
 * Outcome of an operation: codiRetorn defaults to 0, meaning success, while descError and msgError
 * stay null unless set, and are then left out of the XML answer.
 */
public class ResultatDTO {

	private int codiRetorn;
	private String descError;
	private String msgError;

	public int getCodiRetorn() {
		return codiRetorn;
	}

	public void setCodiRetorn(int codiRetorn) {
		this.codiRetorn = codiRetorn;
	}

	public String getDescError() {
		return descError;
	}

	public void setDescError(String descError) {
		this.descError = descError;
	}

	public String getMsgError() {
		return msgError;
	}

	public void setMsgError(String msgError) {
		this.msgError = msgError;
	}
}
