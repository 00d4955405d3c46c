package es.tsystems.tta.model.dto.ext;

/**
 * The two annex documents of a request as bytes, with the request id as text. Both arrays must be
 * non-null for altaAnnexosSollicitud, which stores them and marks the request LLIURADA.
 */
public class DadesSollicitudAnnexosDTO {

	private String idSollicitud;
	private byte[] rebutSollicitud;
	private byte[] resumSollicitud;

	public String getIdSollicitud() {
		return idSollicitud;
	}

	public void setIdSollicitud(String idSollicitud) {
		this.idSollicitud = idSollicitud;
	}

	public byte[] getRebutSollicitud() {
		return rebutSollicitud;
	}

	public void setRebutSollicitud(byte[] rebutSollicitud) {
		this.rebutSollicitud = rebutSollicitud;
	}

	public byte[] getResumSollicitud() {
		return resumSollicitud;
	}

	public void setResumSollicitud(byte[] resumSollicitud) {
		this.resumSollicitud = resumSollicitud;
	}
}
