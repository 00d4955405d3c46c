/*
 * Data of a new request: the inherited NIF plus client, language, type and name.
 * validaIDesaSollicitud needs text in NIF and name and a type found among the TIPUS_SOLLICITUD
 * codes; the language is stored and also selects the error message.
 */
package es.tsystems.tta.model.dto.ext;

public class DadesSollicitudDTO extends DadesSollicitantDTO {

	private String codiClient;
	private String codiIdiomaSollicitud;
	private String tipusSollicitud;
	private String nom;

	public String getCodiClient() {
		return codiClient;
	}

	public void setCodiClient(String codiClient) {
		this.codiClient = codiClient;
	}

	public String getCodiIdiomaSollicitud() {
		return codiIdiomaSollicitud;
	}

	public void setCodiIdiomaSollicitud(String codiIdiomaSollicitud) {
		this.codiIdiomaSollicitud = codiIdiomaSollicitud;
	}

	public String getTipusSollicitud() {
		return tipusSollicitud;
	}

	public void setTipusSollicitud(String tipusSollicitud) {
		this.tipusSollicitud = tipusSollicitud;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}
}
