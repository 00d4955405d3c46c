/*
 * Carries the keys of a status query: the request id, the calling client, and the language used
 * for error messages.
 */
package es.tsystems.tta.model.dto;

public class Ttatbsollicitud {

	private Long idSollicitud;
	private String codiClient;
	private String codiIdioma;

	public Long getIdSollicitud() {
		return idSollicitud;
	}

	public void setIdSollicitud(Long idSollicitud) {
		this.idSollicitud = idSollicitud;
	}

	public String getCodiClient() {
		return codiClient;
	}

	public void setCodiClient(String codiClient) {
		this.codiClient = codiClient;
	}

	public String getCodiIdioma() {
		return codiIdioma;
	}

	public void setCodiIdioma(String codiIdioma) {
		this.codiIdioma = codiIdioma;
	}
}
