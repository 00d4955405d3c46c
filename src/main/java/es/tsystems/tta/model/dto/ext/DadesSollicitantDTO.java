/*
 * Applicant data, whose NIF must match in delivery queries.
 */
package es.tsystems.tta.model.dto.ext;

public class DadesSollicitantDTO {

	private String nif;

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}
}
