package es.tsystems.tta.model.dto.ext;

/**
 * Request id as text and its state, PENDENT after creation or LLIURADA after the annexes; copied
 * by property name into the XML answer.
 */
public class RetornAltaSollicitudDTO {

	private String idSollicitud;
	private String estat;

	public String getIdSollicitud() {
		return idSollicitud;
	}

	public void setIdSollicitud(String idSollicitud) {
		this.idSollicitud = idSollicitud;
	}

	public String getEstat() {
		return estat;
	}

	public void setEstat(String estat) {
		this.estat = estat;
	}
}
