/*
 * Status answer: the fields of a created request plus DATAALTA, the creation timestamp, mapped by
 * column name.
 */
package es.tsystems.tta.model.dto.ext;

import java.util.Date;

public class DadesConsultaEstatSollicitudRetornDTO extends DadesAltaSollicitudRetornDTO {

	private Date dataAlta;

	public Date getDataAlta() {
		return dataAlta;
	}

	public void setDataAlta(Date dataAlta) {
		this.dataAlta = dataAlta;
	}
}
