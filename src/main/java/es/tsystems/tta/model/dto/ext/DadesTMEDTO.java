/*
 * Selects a master table by code and the language of its descriptions; both go straight into the
 * value query.
 */
package es.tsystems.tta.model.dto.ext;

public class DadesTMEDTO {

	private String codiTME;
	private String idiomaTME;

	public String getCodiTME() {
		return codiTME;
	}

	public void setCodiTME(String codiTME) {
		this.codiTME = codiTME;
	}

	public String getIdiomaTME() {
		return idiomaTME;
	}

	public void setIdiomaTME(String idiomaTME) {
		this.idiomaTME = idiomaTME;
	}
}
