package es.tsystems.tta.model.dto.ext;

import java.util.Map;

/**
 * Master-table answer: a map from code to description in code order, and an error block; the map
 * is set even when empty, together with error -4.
 */
public class DadesConsultaTaulaMestraRetornDTO {

	private ResultatDTO dadesError;
	private Map<String, String> valors;

	public ResultatDTO getDadesError() {
		return dadesError;
	}

	public void setDadesError(ResultatDTO dadesError) {
		this.dadesError = dadesError;
	}

	public Map<String, String> getValors() {
		return valors;
	}

	public void setValors(Map<String, String> valors) {
		this.valors = valors;
	}
}
