/*
 * Identifies the calling application: validarAccesAplicacio looks up its client code in
 * TTATBCLIENT and compares its CDA name with that row.
 */
package es.tsystems.tta.model.dto.ext;

public class DadesAplicacioDTO {

	private String codiClient;
	private String descClient;
	private String nomCda;

	public String getCodiClient() {
		return codiClient;
	}

	public void setCodiClient(String codiClient) {
		this.codiClient = codiClient;
	}

	public String getDescClient() {
		return descClient;
	}

	public void setDescClient(String descClient) {
		this.descClient = descClient;
	}

	public String getNomCda() {
		return nomCda;
	}

	public void setNomCda(String nomCda) {
		this.nomCda = nomCda;
	}
}
