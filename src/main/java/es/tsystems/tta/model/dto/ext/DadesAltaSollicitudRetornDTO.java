/*
 * Creation answer: request id and state, plus an error block that stays null on success.
 */
package es.tsystems.tta.model.dto.ext;

public class DadesAltaSollicitudRetornDTO extends RetornAltaSollicitudDTO {

	private ResultatDTO dadesError;

	public ResultatDTO getDadesError() {
		return dadesError;
	}

	public void setDadesError(ResultatDTO dadesError) {
		this.dadesError = dadesError;
	}
}
