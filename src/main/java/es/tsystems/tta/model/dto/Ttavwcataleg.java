/*
 * One catalogue row: a master table's code and its version, filled by BeanPropertyRowMapper.
 */
package es.tsystems.tta.model.dto;

public class Ttavwcataleg {

	private String codiTaula;
	private int versio;

	public String getCodiTaula() {
		return codiTaula;
	}

	public void setCodiTaula(String codiTaula) {
		this.codiTaula = codiTaula;
	}

	public int getVersio() {
		return versio;
	}

	public void setVersio(int versio) {
		this.versio = versio;
	}
}
