/*
 * Keys of a delivery query: the request id as text, turned into a Long before querying, and the
 * language of error messages.
 */
package es.tsystems.tta.model.dto.ext;

public class DadesConsultaDTO {

	private String idSollicitud;
	private String idiomaConsulta;

	public String getIdSollicitud() {
		return idSollicitud;
	}

	public void setIdSollicitud(String idSollicitud) {
		this.idSollicitud = idSollicitud;
	}

	public String getIdiomaConsulta() {
		return idiomaConsulta;
	}

	public void setIdiomaConsulta(String idiomaConsulta) {
		this.idiomaConsulta = idiomaConsulta;
	}
}
